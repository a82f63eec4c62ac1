/*
 * Turns a vertical mission's route into drawable geometry for a side panel. For the selected plane
 * flight, each location becomes a 2D point: x is its distance from the plane's first location,
 * scaled to the panel width, and y is its altitude, scaled across that plane's distinct altitudes.
 * Two coroutines launched at construction do the work. One rebuilds labels, path points and
 * start/end dots whenever the vertical route, selected tab or panel size changes, and saves the
 * origin, span, altitudes and route-index map. The other reads that saved state to place a live
 * aircraft dot from telemetry. Intents change the tab, the size and the open flag.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel

import android.app.Application
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPoint
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLocation
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.mappilotproandroid.activities.newmission.stores.NewMissionUIStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Locale
import kotlin.math.abs

/**
 * The panel observes three read-only StateFlows exposed here, and the width and height held below
 * are in panel pixels and drive all placement.
 */
class VerticalPanelController(val appContext: Application,
                              val scope: CoroutineScope,
                              val fcTelem: StateFlow<MMEFlightControllerTelemetry>,
                              val missionStateFlow: StateFlow<MMEMissionState>,
                              val routeSpecificationFlow: StateFlow<RouteSpecifications>,
                              val flightFlow: StateFlow<MMEFlight?>,
                              val newMissionUIStateStore: NewMissionUIStore,

                              ) {
    /**
     * Origin of the x axis for the live aircraft dot; while null, telemetry updates place no dot.
     */
    private var botLeftLocSaved: MMELocation? = null
    /**
     * Largest distance from the origin within the selected plane, used as the divisor that scales
     * x.
     */
    private var horizontalDistanceSaved = 0.0
    private var pendingRecalc = false

    private val _panelUiState = MutableStateFlow(VerticalPanelUIState())
    val panelUiState: StateFlow<VerticalPanelUIState> = _panelUiState.asStateFlow()

    private val _verticalLabelsUiState = MutableStateFlow(VerticalLabelsUIState())
    val verticalLabelsUiState: StateFlow<VerticalLabelsUIState> = _verticalLabelsUiState.asStateFlow()

    private val _verticalLinesUiState = MutableStateFlow(VerticalLinesUiState())
    val verticalLinesUiState: StateFlow<VerticalLinesUiState> = _verticalLinesUiState.asStateFlow()

    /**
     * One entry per route location index, mapping mission state's targetRouteLocationIndex to a
     * plane number and the position inside that plane.
     */
    private var planeIndexInfo = mutableListOf<PlaneIndexInfo>()
    private var currentPlaneFlights = mutableListOf<List<MMELocation>>()
    private var currentSTIPerPlane = mutableListOf<List<StopToImageLocation>>()
    private var altitudesSaved: List<Double> = emptyList()
    private var planeFlight = mutableListOf<MMELocation>()
    /**
     * Each stop-to-image location held here is drawn as a white dot on whichever plane is shown.
     */
    private var savedSTIs = mutableListOf<StopToImageLocation>()

    private var _selectedTabIndexFlow = MutableStateFlow(0)
    /**
     * Starts at 350x300, matching width and height; each new pair re-runs the layout collector
     * even though the pair itself is discarded there.
     */
    private val _panelSizeFlow = MutableStateFlow(Pair(350, 300))
    private var selectedTabIndex: StateFlow<Int> = _selectedTabIndexFlow.asStateFlow()

    /**
     * Read at calculation time by getYFrom and getPointFromLoc, so a size change must set these
     * before _panelSizeFlow emits.
     */
    private var width = 350
    private var height = 300

    init {
        // Update plane position on Vertical Tab
        scope.launch {
            // Emits on a change in either flow; a telemetry sample without an aircraft location
            // yields null and is filtered out, so the dot keeps its last position.
            fcTelem.combine(missionStateFlow) { telem, missionState ->
                val planeLoc = telem.acLocation ?: return@combine null
                Pair(planeLoc, missionState.targetRouteLocationIndex)
            }.filterNotNull().collect { (planeLoc, targetRouteIndex) ->
                if (targetRouteIndex >= planeIndexInfo.size) return@collect  // On new empty mission

                // Hides the dot when the target location belongs to another plane than the visible
                // tab, for example when planeIndexInfo at the target index holds plane 1 while tab
                // 0 is shown.
                if (planeIndexInfo[targetRouteIndex].viewPlaneIndex != panelUiState.value.tabIndex) {
                    _verticalLinesUiState.update { it.copy(elevationDotPoint = null) }
                    return@collect
                }

                // Uses the geometry saved by the layout collector so the dot lines up with the
                // drawn path.
                val dist = horizontalDistanceSaved
                botLeftLocSaved?.let { bottomLeftLocation ->
                    val point = getPointFromLoc(planeLoc, bottomLeftLocation, dist, altitudesSaved)
                    _verticalLinesUiState.update { it.copy(elevationDotPoint = point) }

                }
            }
        }

        scope.launch {
            // Only vertical missions pass. The 250 ms debounce collapses rapid route edits into
            // one recompute, and combining with the tab and size flows re-runs the layout with the
            // latest route.
            routeSpecificationFlow
                .filter { it.userSurveyParameters.missionType == MMEMissionType.VERTICAL }
                .debounce(250)
                .combine(selectedTabIndex) { routeSpecification, tabIndex ->
                    PanelData(routeSpecification, tabIndex)
                }
                .combine(_panelSizeFlow) { panelData, _ -> panelData }
                .collect { (routeSpec, tabIndex) ->
                    if (routeSpec.planeFlights.isNotEmpty() && tabIndex >= routeSpec.planeFlights.size) {
                        // A tab past the end, such as tab 3 after the route shrinks to 2 planes,
                        // is reset to 0; that emission re-runs this collector, so nothing else is
                        // done now.
                        selectedIndex(0)
                        return@collect
                    }
                    _panelUiState.update { it.copy(tabIndex = tabIndex, totalPlaneFlightsCount = routeSpec.planeFlights.size) }

                    if (routeSpec.planeFlights.isNotEmpty()) {   // Check against a new flight
                        val planeFlight = routeSpec.planeFlights[tabIndex]
                        // The plane's first location is the origin for x distances.
                        val bottomLeftLocation = planeFlight[0]

                        // Find the horizontal distance in the plane
                        var horizontalDistance = -999999.0
                        // Starting far below zero means a single-location plane ends with 0, which
                        // getPointFromLoc then centres horizontally.
                        planeFlight.forEach { location ->
                            val currentDist = location.distance(bottomLeftLocation)
                            if (currentDist > horizontalDistance) horizontalDistance = currentDist
                        }
                        horizontalDistanceSaved = horizontalDistance
                        botLeftLocSaved = bottomLeftLocation
                        Timber.tag("srilanka")
                            .d("VerticalPanelController: routeSpec.collection() horizontalDistance = $horizontalDistance")

                        // Calculate the labels as text
                        val discreteAltitudes = findDiscreteAltitudesArray(planeFlight)
                        altitudesSaved = discreteAltitudes.toList()


                        Timber.tag("srilanka")
                            .d("VerticalPanelController: routeSpec.collection() altitudesSaved = $altitudesSaved")

                        val ls = discreteAltitudes.map { makeALabelText(it) }
                        // Labels sit 20 px above their altitude. With height 300 and altitudes
                        // [10, 20, 30], 20 gives y 150 and a label at 130.
                        val y = discreteAltitudes.map { alt -> getYFrom(alt, discreteAltitudes).toInt() - 20 }

                        Timber.tag("srilanka").d("VerticalPanelController: routeSpec.collection() labels = ${ls}")
                        Timber.tag("srilanka").d("VerticalPanelController: routeSpec.collection() labelYs = ${y}")
                        _verticalLabelsUiState.update { it.copy(altitudeLabels = ls, altitudeLabelYs = y) }

                        val points = makePoints(planeFlight, bottomLeftLocation, horizontalDistance, discreteAltitudes)
                        Timber.tag("srilanka").d("VerticalPanelController: routeSpec.collection() points = ${points.size}")


                        val stipsOfAllScans = savedSTIs.map {
                            getPointFromLoc(it.location, bottomLeftLocation, horizontalDistance, discreteAltitudes)
                        }

                        // The green start dot appears only on the first tab and the red end dot
                        // only on the last; a one-plane route shows both.
                        val greenPoint =
                            if (tabIndex == 0) getPointFromLoc(planeFlight[0], bottomLeftLocation, horizontalDistance, discreteAltitudes) else null
                        val redPoint = if (tabIndex == routeSpec.planeFlights.size - 1) {
                            val p = getPointFromLoc(planeFlight.last(), bottomLeftLocation, horizontalDistance, discreteAltitudes)
                            Timber.tag("srilanka").d("VerticalPanelController: routeSpec.collection() redDotPoint = $p")
                            p
                        } else null

                        // Clearing the elevation dot here leaves it hidden until the next
                        // telemetry emission redraws it on the new geometry.
                        _verticalLinesUiState.update {
                            it.copy(
                                    greenDotPoint = greenPoint,
                                    redDotPoint = redPoint,
                                    elevationDotPoint = null,
                                    points = points,
                                    whiteDotPoints = stipsOfAllScans
                            )
                        }

                        // Save the pane index info. On Vertical planes, after the first flight there is an overlap of 1 point.
                        // This is to be shown on the vertical tabs
                        planeIndexInfo = mutableListOf<PlaneIndexInfo>()
                        // Plane 0 keeps all of its locations, while every later plane skips its
                        // first one, which overlaps the previous plane. For plane sizes 4, 4, 4
                        // this gives 4 + 3 + 3 = 10 entries, and route index 4 maps to plane 1,
                        // position 1.
                        for (planeIndex in 0 until routeSpec.planeFlights.size) {
                            val planeFlight = routeSpec.planeFlights[planeIndex]
                            if (planeIndex % 2 == 0) {
                                var startIndex = if (planeIndex > 1) 1 else 0
                                for (i in 0 until planeFlight.size - startIndex) {
                                    planeIndexInfo.add(PlaneIndexInfo(planeIndex, i + startIndex))
                                }
                            } else {
                                for (i in 1 until planeFlight.size) {
                                    planeIndexInfo.add(PlaneIndexInfo(planeIndex, i))
                                }
                            }
                        }
                    } else { // Route specification deleted, new mission
                        // The route has no planes left, so the panel is reset.
                        clear()

                    }
                }
        }
    }


    /**
     * Tab selection and size changes feed the layout collector through its flows, while open and
     * close only update the shared mission UI store.
     */
    fun onIntent(intent: VerticalPanelIntent) {
        when (intent) {
            is VerticalPanelIntent.TabSelected -> selectedIndex(intent.index)
            is VerticalPanelIntent.sizeChanged -> {
                // Save the size of the panel, used to place the points and labels
                width = intent.width
                height = intent.height
                // Set after width and height so the recompute this triggers reads the new size.
                _panelSizeFlow.value = Pair(width, height)
            }

            is VerticalPanelIntent.SlideOpen -> {
                newMissionUIStateStore.updateNewMissionUiState { it.copy(verticalPanelIsOpen = true) }

            }

            is VerticalPanelIntent.SlideClosed -> {
                newMissionUIStateStore.updateNewMissionUiState { it.copy(verticalPanelIsOpen = false) }
            }
        }
    }

    /**
     * Updates the visible tab at once and pushes the index into the flow that drives
     * recomputation; setting the same value again causes no new emission.
     */
    fun selectedIndex(i: Int) {
        _panelUiState.update { it.copy(tabIndex = i) }
        _selectedTabIndexFlow.value = i
    }

    /**
     * The saved origin, span and altitudes keep their values; the emptied planeIndexInfo makes the
     * telemetry collector skip every update.
     */
    fun clear() {
        planeIndexInfo = mutableListOf<PlaneIndexInfo>()
        currentPlaneFlights = mutableListOf()
        _panelUiState.update { it.copy(tabIndex = 0, totalPlaneFlightsCount = 0) }
        _verticalLinesUiState.update { it.copy(elevationDotPoint = null) }
        _verticalLinesUiState.update {
            it.copy(
                    greenDotPoint = null, redDotPoint = null, elevationDotPoint = null, points = listOf(), whiteDotPoints = listOf()
            )
        }
        _verticalLabelsUiState.update { it.copy(listOf(), listOf()) }
        _panelUiState.update { it.copy(tabIndex = 0, totalPlaneFlightsCount = 0) }
    }


    /**
     * Expects ascending altitudes, as findDiscreteAltitudesArray returns. The lowest maps to
     * height - 30 and the highest to 30, so with height 300 the range is 270 down to 30. When the
     * list is empty or all altitudes lie within 0.01, y is the vertical centre.
     */
    fun getYFrom(altitude: Double, discreteAltitudes: List<Double>): Double {
        if (discreteAltitudes.isEmpty()) {
            return height / 2.0
        }
        val minAlt = discreteAltitudes[0]
        val maxAlt = discreteAltitudes.last()

        return if (abs(minAlt - maxAlt) <= 0.01)
            height / 2.0
        else {
            // Scale between the margins, higher altitudes nearer the top
            val fracHeight = (altitude - minAlt) / (maxAlt - minAlt)
            height - 60 - fracHeight * (height - 60) + 30
        }
    }


    /**
     * Keeps the first altitude seen in each 0.01 tolerance band, then sorts ascending; 10.0,
     * 10.005, 20.0 give [10.0, 20.0].
     */
    private fun findDiscreteAltitudesArray(planeFlight: List<MMELocation>): List<Double> {
        val discreteAltitudes = mutableListOf<Double>()

        // Colect the altitudes in an array that I will sort
        planeFlight.forEach { location ->
            // Are we already the array? Then do not add
            if (discreteAltitudes.none { abs(it - location.altitude) < 0.01 })
                discreteAltitudes.add(location.altitude)
        }

        // Sort them
        discreteAltitudes.sort()

        return discreteAltitudes.toList()
    }


    /**
     * Returns one point per location, in the same order as the plane flight.
     */
    private fun makePoints(
            planeFlight: List<MMELocation>,
            botLeftLoc: MMELocation,
            horizontalDistance: Double,
            discreteAltitudes: List<Double>,
    ): List<MMEPoint> {
        val points = mutableListOf<MMEPoint>()

        planeFlight.forEach { location ->
            points.add(getPointFromLoc(location, botLeftLoc, horizontalDistance, discreteAltitudes))
        }
        return (points.toList())
    }


    /**
     * x runs from 10 to width - 10. With width 350, span 100 and distance 50, x = 10 + 0.5 × 330 =
     * 175. A span under 0.1 centres x, and locations farther than the span land past the right
     * margin.
     */
    private fun getPointFromLoc(
        location: MMELocation,
        botLeftLoc: MMELocation,
        horizontalDistance: Double,
        discreteAltitudes: List<Double>
    ): MMEPoint {
        val currentDist = location.distance(botLeftLoc)
        val y = getYFrom(location.altitude, discreteAltitudes)

        return if (horizontalDistance < 0.1) {
            MMEPoint(width / 2.0, y)
        } else {
            val x = 10 + currentDist / horizontalDistance * (width - 20)
            MMEPoint(x, y)
        }
    }

    /**
     * Reads the isMetric setting on every call and formats with Locale.US so the decimal separator
     * is always a dot; 30.0 becomes "30.0 m" in metric mode.
     */
    fun makeALabelText(altitude: Double): String {
        return if (MMEUserDefaults.instance.getBoolValue("isMetric")) {
            String.format(Locale.US, "%.1f m", altitude)
        } else {
            String.format(Locale.US, "%.1f ft", GeoUtilities.feetFrom(altitude))
        }
    }

    /**
     * Carries the route and tab index through the combine chain and is destructured in the layout
     * collector.
     */
    data class PanelData(val routeSpec: RouteSpecifications, val tabIndex: Int)

}
