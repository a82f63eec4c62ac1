/*
 * Shows a mission's terrain profile as a line chart and passes the user's actions on as intents.
 * renderUI takes a PlotContainerUIState and sets the panel, buttons and labels from it. It then
 * builds chart datasets from the state's elevation, distance and altitude lists, converting them
 * to feet when the stored isMetric preference is false. The x axis is the sample index: the ground
 * and flat reference lines use their list position, drone points use reducedIndexesInSampled, and
 * the axis labels come from distances at the same index. Button clicks and chart selections go to
 * plotContainerIntentSink, which must be assigned before any of them occur.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.plotcontainer.PlotContainerIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.plotcontainer.PlotContainerIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.plotcontainer.PlotContainerUIState
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import timber.log.Timber

/**
 * Side panel view that draws the profile and also acts as the ground dataset's fill formatter and
 * the chart's selection listener.
 */
class PlotContainer(context: Context, attrs: AttributeSet) : SidePanel(context, attrs), IFillFormatter, OnChartValueSelectedListener  {

    // View constituents
    private var progressBar: ProgressBar
    private var dismissButton: TextView
    private var acceptButton: TextView
    private var rejectButton: TextView
    private var toggleButton: TextView
    private var lineChart: LineChart
    private var profilingStatusLabel: TextView
    private var dataSourceLabel: TextView
    private var terrainDataSourceLabel: TextView

    // memory
    private var progressCount = 0
    /**
     * Whether to draw the upper and lower flight limit lines. Each render resets them from the UI
     * state, and makeDroneValues can then force them to true.
     */
    private var needLimitLine = false
    private var needBottomLimitLine = false

    /**
     * Receives every user intent. Reading this lateinit property before it is assigned throws
     * UninitializedPropertyAccessException, so it must be set before any click or chart selection.
     */
    lateinit var plotContainerIntentSink: PlotContainerIntentSink

    /**
     * Inflates the layout into this panel, caches the child views and wires their listeners. The
     * progress bar starts visible, and the toggle shows the hide-DEM title until renderUI changes
     * it.
     */
    init {
        //set the current xml
        View.inflate(context, R.layout.plot_container, this)

        // get views
        progressBar = findViewById(R.id.progressBar2)
        progressBar.visibility = View.VISIBLE

        dismissButton = findViewById(R.id.dismissButton)
        dismissButton.setOnClickListener { onDismissButton() }

        acceptButton = findViewById(R.id.acceptButton)
        acceptButton.setOnClickListener { onAcceptButton() }

        rejectButton = findViewById(R.id.rejectButton)
        rejectButton.setOnClickListener {
            // Reject button was clicked
            Timber.tag("TESTINGDUP").d("onRejectBUTON listener"); onRejectButton()
        }

        toggleButton = findViewById(R.id.toggleButton)
        toggleButton.setOnClickListener { onToggleButton() }
        toggleButton.text = this.resources.getString(R.string.hideDEMButtonTitle)

        lineChart = findViewById(R.id.lineChart)
        lineChart.setOnChartValueSelectedListener(this)

        profilingStatusLabel = findViewById(R.id.profilingStatusLabel)

        dataSourceLabel = findViewById(R.id.dataSourceInfoLabel)
        terrainDataSourceLabel = findViewById(R.id.terrainDataSourceLabel)

        this.changeDistance = 175f
        this.horizontalSlide = false
    }

    /**
     * Redraws the whole panel from one UI state. Every call rebuilds all datasets and axis
     * formatters from scratch rather than updating the existing chart data.
     */
    fun renderUI(uiState: PlotContainerUIState) {

        // GONE removes the panel from layout when the state hides it, but the chart is still
        // rebuilt below.
        visibility = if (uiState.showingPlotContainer) View.VISIBLE else View.GONE

        if (uiState.toggleButtonTextIsShow) {
            toggleButton.text = this.resources.getString(R.string.showDEMButtonTitle)
        }
        else
        {
            toggleButton.text = this.resources.getString(R.string.hideDEMButtonTitle)
        }
        rejectButton.visibility = if (uiState.showTerrainRejectButton) View.VISIBLE else View.GONE
        acceptButton.visibility = if (uiState.showTerrainAcceptButton) View.VISIBLE else View.GONE
        dismissButton.visibility = if (uiState.showDismissButton) View.VISIBLE else View.GONE
        toggleButton.visibility = if (uiState.showToggleButton) View.VISIBLE else View.GONE
        profilingStatusLabel.visibility = if (uiState.profilingStatusLabelVisible) View.VISIBLE else View.GONE
        profilingStatusLabel.text = uiState.profilingStatusLabelText
        dataSourceLabel.text = uiState.dataSourceNameText
        terrainDataSourceLabel.text = uiState.terrainDataSourceLabelText

        progressCount = 0
        // The limit-line flags start from the state here because makeDroneValues below can only
        // turn them on, never off.
        needLimitLine = uiState.showLimitLine
        needBottomLimitLine = uiState.showBottomLimitLine
        // Resets any zoom or pan so the new data is shown in full.
        lineChart.fitScreen()

        // Plot ground
        val lineDataSets: MutableList<LineDataSet> = ArrayList()

        //get unit preference
        val isMetric = MMEUserDefaults.instance.getBoolValue("isMetric")

        //find ground data
        val groundDataSet = makeGroundDataSet(makeGroundValues(uiState.groundElevations, isMetric), uiState.distances, uiState.inputIndexesInSampled)
        lineDataSets.add(groundDataSet)

        //find trajectory rendering data
        val trajDataSet = makeDroneDataSet(makeDroneValues(uiState.groundElevations, uiState.minHeight, uiState.maxHeight, uiState.reducedASLLocations, uiState.reducedIndexesInSampled, isMetric))
        lineDataSets.add(trajDataSet)

        //find launch horizontal indicator
        val takeoffLineDataSet = makeTakeOffDataSet(makeTakeOffLine(uiState.groundElevations, isMetric))
        lineDataSets.add(takeoffLineDataSet)

        //add limit line or lines
        if (needLimitLine) {
            Timber.tag("tatis").d("PlotContainer: needLimitLIne")
            val limitDataSet = makeLimitLineDataSet(makeLimitLine(uiState.groundElevations, uiState.maxHeight, isMetric))
            lineDataSets.add(limitDataSet)
        }
        if (needBottomLimitLine) {
            Timber.tag("tatis").d("PlotContainer: needBottomLimitLine")
            val limitDataSet = makeLimitLineDataSet(makeBottomLimitLine(uiState.groundElevations,uiState.minHeight,isMetric))
            lineDataSets.add(limitDataSet)
        }

        // Dataset order sets the legend order: ground, drone, take-off, then any limit lines,
        // which share one legend label.
        val lineData = LineData(lineDataSets.toList())
        // A text size of zero hides the value labels on each point.
        lineData.setValueTextSize(0f)

        formatXAxis(makeXValStrArr(uiState.distances, isMetric))
        formatYAxis(isMetric)

        lineChart.data = lineData
        lineChart.alpha = 0.9f
        lineChart.setNoDataText("There is no data to plot")

        // Animates the reveal along the x axis over 100 ms.
        lineChart.animateX(100)

        lineChart.legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        lineChart.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        lineChart.legend.textColor = Color.WHITE
        lineChart.description.text = ""

    }

    /**
     * Sends TerrainAccepted. Like the other button handlers, it only forwards an intent and leaves
     * every state change to the sink.
     */
    fun onAcceptButton(){
        plotContainerIntentSink.onIntent(PlotContainerIntent.TerrainAccepted)
    }


    //terrain reject button clicked
    fun onRejectButton(){
        plotContainerIntentSink.onIntent(PlotContainerIntent.TerrainRejected)
    }

    //dismiss/done button click (exit terrain mode)
    fun onDismissButton(){
        plotContainerIntentSink.onIntent(PlotContainerIntent.TerrainDismissed)
    }

    private fun onToggleButton(){
        plotContainerIntentSink.onIntent(PlotContainerIntent.TerrainToggled)
    }

    fun updateChartAltitudeProgress(altitude: Double) {
    }

    fun updateChartDistanceProgress(distance: Double) {
    }

    /**
     * Builds one x-axis label per distance. Metric divides meters by 1000, so 1250.0 gives "1.25
     * km"; otherwise GeoUtilities.mileFromMeter converts the value and "mi" is appended, both with
     * two decimals.
     */
    private fun makeXValStrArr(distances: List<Double>, isMetric: Boolean): List<String> {
        val xValStrArr: MutableList<String> = ArrayList()

        for (i in distances.indices) {
            val currentVal = distances[i]
            if (isMetric) {
                val xVal = String.format("%.2f", currentVal / 1000)
                xValStrArr.add("$xVal km")
            } else {
                val xVal = String.format("%.2f", GeoUtilities.mileFromMeter(currentVal))
                xValStrArr.add("$xVal mi")
            }
        }

        return xValStrArr
    }

    /**
     * Turns each value into an Entry at x equal to its position, so the first becomes (0, value).
     * When not metric, GeoUtilities.feetFrom converts it to feet. An empty list yields no entries.
     */
    private fun makeGroundValues(distances: List<Double>, isMetric: Boolean): List<Entry> {
        val ground_y: MutableList<Entry> = ArrayList()
        var addedIndex = 0.0
        for (myX in distances) {
            if (isMetric) {
                ground_y.add(Entry(addedIndex.toFloat(), myX.toFloat()))
            } else {
                val _myX = GeoUtilities.feetFrom(myX)
                ground_y.add(Entry(addedIndex.toFloat(), _myX.toFloat()))
            }
            addedIndex++
        }
        return ground_y
    }

    /**
     * Plots each reduced location's altitude at the x found at the same position in
     * reducedIndexesInSampled. That list must be at least as long as reducedASLLocations, and
     * groundElevationArr must be non-empty whenever there is a location to check.
     */
    private fun makeDroneValues(groundElevationArr: List<Double>, minHeight: Double, maxHeight:Double, reducedASLLocations: List<MMELocation>, reducedIndexesInSampled: List<Int>, isMetric: Boolean): List<Entry> {
        val drone_y: MutableList<Entry> = ArrayList()

        for (i in reducedASLLocations.indices) {
            val myZ = reducedASLLocations[i].altitude
            // Height is measured from the first ground elevation, the take-off ground, not from
            // the ground under the point. The >= and <= comparisons treat reaching a limit exactly
            // the same as passing it.
            if ((myZ - groundElevationArr[0]) >= maxHeight) {
                 needLimitLine = true
            }
            if ((myZ - groundElevationArr[0]) <= minHeight) {
                needBottomLimitLine = true
            }

            val index = reducedIndexesInSampled[i]

            if (isMetric) {
                drone_y.add(Entry(index.toFloat(), myZ.toFloat()))
            } else {
                val my_Z = GeoUtilities.feetFrom(myZ)
                drone_y.add(Entry(index.toFloat(), my_Z.toFloat()))
            }
        }

        return drone_y
    }

    /**
     * Builds a flat line with one point per ground sample, at the first ground elevation plus
     * maxHeight. The sum is converted to feet only after adding, so 100 m plus 120 gives 220 m at
     * every x.
     */
    private fun makeLimitLine(groundElevationArr: List<Double>, maxHeight:Double, isMetric:Boolean): List<Entry> {
        val limitLine: MutableList<Entry> = ArrayList()

        for (i in groundElevationArr.indices) {
            var myZ = (groundElevationArr[0] + maxHeight)
            if (!isMetric) {
                myZ = GeoUtilities.feetFrom(myZ)
            }
            limitLine.add(Entry(i.toFloat(), myZ.toFloat()))
        }

        return limitLine
    }

    /**
     * Same flat construction as makeLimitLine, but at the first ground elevation plus minHeight.
     */
    private fun makeBottomLimitLine(groundElevationArr: List<Double>, minHeight:Double, isMetric: Boolean): List<Entry> {
        val bottomLimitLine: MutableList<Entry> = ArrayList()

        for (i in groundElevationArr.indices) {
            var myZ = (groundElevationArr[0] + minHeight)
            if (!isMetric) {
                myZ = GeoUtilities.feetFrom(myZ)
            }
            bottomLimitLine.add(Entry(i.toFloat(), myZ.toFloat()))
        }

        return bottomLimitLine
    }

    /**
     * Flat line at the first ground elevation across all samples, marking the take-off level.
     */
    private fun makeTakeOffLine(groundElevationArr: List<Double>, isMetric: Boolean): List<Entry> {
        val takeOffValue: MutableList<Entry> = ArrayList()

        for (i in groundElevationArr.indices) {
            var myZ = groundElevationArr[0]
            if (!isMetric) {
                myZ = GeoUtilities.feetFrom(myZ)
            }
            takeOffValue.add(Entry(i.toFloat(), myZ.toFloat()))
        }

        return takeOffValue
    }

    /**
     * Ground series: circles mark the samples and take their colors from findColorArray, and the
     * area below the line is filled.
     */
    private fun makeGroundDataSet(yValues: List<Entry>, distances: List<Double>, inputIndexesInSampled: List<Int>): LineDataSet {
        val groundDataSet = LineDataSet(yValues, lineChart.resources.getString(com.pridevan.dronekitlibrary.R.string.legend_ground))
        groundDataSet.lineWidth = 2f
        groundDataSet.circleRadius = 2.5f
        groundDataSet.color = Color.GREEN
        groundDataSet.circleColors = findColorArray(distances, inputIndexesInSampled)
        groundDataSet.circleHoleColor = Color.TRANSPARENT
        groundDataSet.fillColor = Color.DKGRAY
        groundDataSet.fillAlpha = 150
        // getFillLinePosition below supplies the fill bottom, so the shading runs from the ground
        // line down to y -1000.
        groundDataSet.fillFormatter = this
        groundDataSet.setDrawFilled(true)

        return groundDataSet
    }

    /**
     * Drone series, drawn in cyan with solid circles at each reduced location.
     */
    private fun makeDroneDataSet(yValues: List<Entry>): LineDataSet {
        val droneDataSet = LineDataSet(yValues, lineChart.resources.getString(com.pridevan.dronekitlibrary.R.string.legend_drone))
        droneDataSet.lineWidth = 2f
        droneDataSet.circleRadius = 3f
        droneDataSet.color = Color.CYAN
        droneDataSet.circleHoleColor = Color.CYAN
        droneDataSet.setCircleColor(Color.CYAN)

        return droneDataSet
    }

    private fun makeLimitLineDataSet(yValues: List<Entry>): LineDataSet {
        val limitLineDataSet = LineDataSet(yValues, lineChart.resources.getString(com.pridevan.dronekitlibrary.R.string.legend_flight_limit))
        limitLineDataSet.lineWidth = 2f
        // Circles are turned off, so only a plain red line is drawn. The same style serves both
        // the upper and the lower limit.
        limitLineDataSet.circleRadius = 0f
        limitLineDataSet.setDrawCircles(false)
        limitLineDataSet.color = Color.RED
        limitLineDataSet.setCircleColor(Color.RED)

        return limitLineDataSet
    }

    private fun makeTakeOffDataSet(yValues: List<Entry>): LineDataSet {
        val takeOffDataSet = LineDataSet(yValues, lineChart.resources.getString(com.pridevan.dronekitlibrary.R.string.legend_takeoff_level))
        takeOffDataSet.lineWidth = 2f
        takeOffDataSet.setDrawCircles(false)
        takeOffDataSet.color = Color.YELLOW
        takeOffDataSet.setCircleColor(Color.TRANSPARENT)

        return takeOffDataSet
    }

    /**
     * Hands the label list to ChartFormatter through labelArr, so x positions map to the distance
     * labels built by makeXValStrArr.
     */
    private fun formatXAxis(xValStrArr: List<String>) {
        val xAxis = lineChart.xAxis
        val formatter = ChartFormatter()
        formatter.labelArr = xValStrArr
        xAxis.valueFormatter = formatter
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setGridColor(Color.WHITE)
        xAxis.axisLineWidth = 2f
        xAxis.textColor = Color.WHITE
    }

    private fun formatYAxis(isMetric: Boolean) {
        // One formatter serves both y axes. toInt truncates toward zero, so 152.7 shows as "152
        // m". When not metric, the plotted value is already in feet and gets "ft".
        val yAxisValueFormatter: ValueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return if (isMetric) {
                    value.toInt().toString() + " m"
                } else {
                    value.toInt().toString() + " ft"
                }
            }
        }

        val leftAxis = lineChart.axisLeft
        leftAxis.valueFormatter = yAxisValueFormatter
        leftAxis.setGridColor(Color.WHITE)
        leftAxis.textColor = Color.WHITE
        leftAxis.axisLineWidth = 2f

        val rightAxis = lineChart.axisRight
        rightAxis.valueFormatter = yAxisValueFormatter
        rightAxis.setGridColor(Color.WHITE)
        rightAxis.textColor = Color.WHITE
        rightAxis.setGridColor(Color.WHITE)
        rightAxis.axisLineWidth = 2f
    }

    // Marks the sampled points that are input points in red, the rest transparent
    private fun findColorArray(distances: List<Double>, indexArr: List<Int>): List<Int> {
        // Walks x from 0 up to distances.size with a cursor into indexArr, which must be ascending
        // and free of duplicates for every input index to match. Example: 5 distances and indexArr
        // [0, 3] give RED, TRANSPARENT, TRANSPARENT, RED, and then the loop stops.
        val colorArr: MutableList<Int> = ArrayList()
        var arrCounter = 0
        var x = 0
        val distancesSize = distances.size
        while (x < distancesSize) {
            if (arrCounter < indexArr.size) {
                if (x != indexArr[arrCounter]) {
                    colorArr.add(Color.TRANSPARENT)
                } else {
                    arrCounter++
                    colorArr.add(Color.RED)
                }
            } else {
                // The loop ends once every input index is matched, so the returned list can be
                // shorter than distances, and it is empty when indexArr is empty.
                break
            }
            ++x
        }
        return colorArr
    }

    /**
     * The selected entry's x is a sample index, either a ground position or a reduced index, so it
     * is sent truncated to Int. A null entry sends nothing.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        if (e != null) {
            plotContainerIntentSink.onIntent(PlotContainerIntent.XValueSelected(e.x.toInt()))
        }
    }

    /**
     * Clearing the selection sends XValueSelected with null.
     */
    override fun onNothingSelected() {
        plotContainerIntentSink.onIntent(PlotContainerIntent.XValueSelected(null))
    }

    /**
     * Fixed fill baseline in plotted units (meters or feet), independent of the dataset and
     * provider passed in.
     */
    override fun getFillLinePosition(dataSet: ILineDataSet?, dataProvider: LineDataProvider?): Float {
        return -1000f
    }
}
