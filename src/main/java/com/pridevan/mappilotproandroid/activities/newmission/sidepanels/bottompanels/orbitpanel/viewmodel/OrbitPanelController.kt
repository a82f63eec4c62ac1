/*
 * Turns orbit route specifications into screen coordinates for a side-view diagram of orbit rows,
 * with altitude labels, and publishes them through StateFlows. Orbit-type specification changes
 * are debounced and passed to recalcPoints, which the Recalc and SizeChanged intents can also
 * trigger. SizeChanged stores the view size, and nothing is drawn until both dimensions are
 * positive. Each row gets an evenly spaced y, rows are joined by a zigzag of segments, and green
 * and red dots mark start and end positions derived from the angle swept around the orbit centre.
 * Telemetry is watched to clear the elevation dot when the aircraft location is lost.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.viewmodel

import android.app.Application
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPoint
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.centerMass
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.mappilotproandroid.activities.newmission.stores.NewMissionUIStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

@OptIn(FlowPreview::class)
class OrbitPanelController(
    val appContext: Application,
    val scope: CoroutineScope,
    val routeSpecificationsFlow: StateFlow<RouteSpecifications>,
    val fcTelem: StateFlow<MMEFlightControllerTelemetry>,
    val flightFlow: StateFlow<MMEFlight?>,
    val newMissionUIState: NewMissionUIStore,
) {
    /**
     * View size in pixels, set only by SizeChanged; while either value is zero or less,
     * recalcPoints clears the view instead of drawing.
     */
    private var width = 0
    private var height = 0
    /**
     * Line points and dot positions, written by recalcPoints, clearView, removeProgressDot and the
     * telemetry collector.
     */
    private var _planeLinesUiState = MutableStateFlow(PlaneLinesContainerUiState())
    val planeLinesUiState: StateFlow<PlaneLinesContainerUiState> = _planeLinesUiState.asStateFlow()
    private var _panelUiState = MutableStateFlow(OrbitPanelUIState())
    val panelUiState: StateFlow<OrbitPanelUIState> = _panelUiState.asStateFlow()
    /**
     * Row labels and their y offsets, written only by recalcPoints; clearView leaves them as they
     * are.
     */
    private var _planeLabelsUiState = MutableStateFlow(PlaneLabelsUIState())
    val planeLabelsUiState: StateFlow<PlaneLabelsUIState> = _planeLabelsUiState.asStateFlow()

    init {
        scope.launch {
            fcTelem.collect {
                // if there's a disconnection
                if (it.acLocation == null) {
                    // A null aircraft location removes the elevation dot.
                    _planeLinesUiState.update {
                        it.copy(elevationDotPoint = null)
                    }
                    return@collect
                }

                if (it.acLocation == null){
                    return@collect
                }
            }
        }

        // recalculate whenever the orbit route specifications change
        scope.launch {
            // Only ORBIT missions reach recalcPoints; the 250 ms debounce turns a burst of edits
            // into one recalculation with the latest specifications.
            routeSpecificationsFlow.filter { it.userSurveyParameters.missionType == MMEMissionType.ORBIT }
                .debounce( 250 )
                .collect {
                    recalcPoints( it.orbits )
                }
        }
    }

    /**
     * Each branch returns after handling its intent, and any other intent type does nothing.
     */
    fun onIntent(intent: OrbitPanelIntent) {

        if (intent is OrbitPanelIntent.SlideOpen) {
            // Panel open state lives in the shared NewMissionUIStore rather than in this
            // controller's flows.
            newMissionUIState.updateNewMissionUiState {
                it.copy(orbitPanelIsOpen = true)
            }
            return
        }

        if (intent is OrbitPanelIntent.SlideClosed) {
            newMissionUIState.updateNewMissionUiState {
                it.copy(orbitPanelIsOpen = false)
            }
            return
        }

        if (intent is OrbitPanelIntent.Recalc) {
            // Uses the current specifications directly, so unlike the collector it does not check
            // the mission type.
            recalcPoints( routeSpecificationsFlow.value.orbits)
            return
        }

        if (intent is OrbitPanelIntent.SizeChanged) {
            // Size must be stored before recalculating, because recalcPoints reads width and
            // height.
            width = intent.width
            height = intent.height
            recalcPoints( routeSpecificationsFlow.value.orbits)
            return
        }
    }

    /**
     * Returns null when no row has any location. For example, rows [[10, 12], [30]] give (10.0,
     * 30.0).
     */
    private fun minMaxAltitude(triangleOrbits: List<List<MMELocation>>): Pair<Double, Double>? {
        val flattenedTriangles = triangleOrbits.flatten()
        if (flattenedTriangles.isEmpty()) { return null }
        var minAltitude = flattenedTriangles[0].altitude
        var maxAltitude = flattenedTriangles[0].altitude
        flattenedTriangles.forEach { location ->
            minAltitude = min(minAltitude, location.altitude)
            maxAltitude = max(maxAltitude, location.altitude)
        }

        return Pair(minAltitude, maxAltitude)
    }

    fun getYFrom(rowCount: Int, rowNum: Int): Double {
        Timber.tag("TESTORBIT").d("getYFROM() height = $height")
        // Splits height minus 20 into rowCount + 1 bands, so row 0 gets the largest y. Example:
        // with rowCount 3 and height 420, rows 0, 1 and 2 get y values 320, 220 and 120, all
        // between 20 and height.
        return (1 - (rowNum+1) * (1/(rowCount+1.0)))  * (height - 20 ) + 20
    }

    fun recalcPoints(triangles: List<List<MMELocation>>) {
        // This guard also protects triangles[0][0], which is read further down.
        if (triangles.isEmpty() || triangles[0].isEmpty()) {
            clearView()
            return
        }

        if (width <= 0 || height <= 0) {
            clearView()
            return
        }

        determineDiscreteAltitudes(triangles)

        val yDistLoc = mutableListOf<Int>()
        minMaxAltitude(triangles)?.let { (min, max) ->

            // get the center mass and edge marker points required to determine degree
            val center = triangles.flatten().centerMass() ?: return
            val pointEdge = triangles[0][0]
            val lastRow = triangles.lastOrNull() ?: return
            val lastPointLastRow = lastRow.lastOrNull() ?: return

            // calculate the degree change and angle of the horizontal marker to our screen
            val degree = angleBetween(center, pointEdge, lastPointLastRow)
            // The share of a full turn between the first location and the last location maps to a
            // share of the width, centred on the middle. Example: width 1000 and degree 90 give
            // distance 250 and margins 375 and 625.
            var degreeDiffPercentage = degree/360.0
            val distance = width * degreeDiffPercentage // center will be half of this
            val distanceDiff = distance / 2.0
            val marginPoint1 = (width/2.0) - distanceDiff
            val marginPoint2 = (width/2.0) + distanceDiff
            // Flat point list with four points for each row except the last, which has two: (0,
            // y), (width - 15, y), then (marginPoint2 + 20, y) and (marginPoint1, nextRowY) to
            // reach the next row. Two rows therefore yield six points.
            var horizontalRow = mutableListOf<MMEPoint>()



            var currentPoint: MMEPoint? = null
            var nextPoint: MMEPoint? = null


            // for each triangle
            triangles.forEachIndexed { triIndex, tri ->
                Timber.tag("TESTORIBIT").d("PlaneLines: recalcPoints(): calling getY()")
                var y = getYFrom(rowCount = triangles.size, rowNum = triIndex)
                // Label offsets are the row y truncated and shifted up by the 20-pixel margin that
                // getYFrom adds.
                yDistLoc.add(y.toInt() - 20)

                // add a point for the horizontal line for a trio of drones

                horizontalRow.add(MMEPoint(0.0, y))

                // Size is 1 only right after the first row's first point, so the green dot sits at
                // marginPoint1 on row 0.
                if (horizontalRow.size == 1) {
                    currentPoint = MMEPoint(marginPoint1, y)
                }

                // add the point to the horizontal row for the trio
                horizontalRow.add(MMEPoint(width.toDouble() - 15.0, y))

                if (triIndex + 1 < triangles.size) {
                    horizontalRow.add(MMEPoint(marginPoint2 + 20, y))
                    Timber.tag("TESTORBIT").d("PlaneLines: recalcPoints() build upline: calling getY()")
                    horizontalRow.add(MMEPoint(marginPoint1, getYFrom(rowCount = triangles.size, rowNum = triIndex +1)))
                } else {
                    // Reached only for the last row, so the red dot sits at marginPoint2 on the
                    // top row.
                    nextPoint = MMEPoint(marginPoint2, y)
                }
            }

            _planeLinesUiState.update {
                it.copy(pendingRecalc = false, points = horizontalRow.toList(), redDotPoint = nextPoint, greenDotPoint = currentPoint)
            }

            val listOfAltitudesStr = mutableListOf<String>()
            // Each row's label uses its first location's altitude. An empty row gets an empty
            // label so labels stay aligned with their rows.
            triangles.forEach { triTrio ->
                if (triTrio.isEmpty()) {
                    listOfAltitudesStr.add("")
                    return@forEach
                }
                // The unit follows the isMetric preference, and Locale.US keeps a dot as the
                // decimal separator. For example, an altitude of 30.0 is shown as "30.0 m" in
                // metric mode.
                val splityString =  if (MMEUserDefaults.instance.getBoolValue("isMetric")) {
                    "%.1f m".format( Locale.US, triTrio.first().altitude )
                } else {
                    "%.1f ft".format( Locale.US, GeoUtilities.feetFrom(triTrio.first().altitude))
                }

                listOfAltitudesStr.add(splityString)
            }

            _planeLabelsUiState.update { it.copy(labels = listOfAltitudesStr.toList(), labelYs = yDistLoc.toList()) }
        }
    }

    private fun determineDiscreteAltitudes(triangles: List<List<MMELocation>>): List<Double> {
        val discrete = mutableListOf<Double>()
        triangles.forEach { triTrio ->

            if (triTrio.isEmpty()) {
                return@forEach
            }
            discrete.add(triTrio[0].altitude)
        }
        return discrete.toList()
    }

    /**
     * Measures the signed turn from the centre→pointEdge vector to the centre→lastPointLastRow
     * vector. atan2(cross, dot) gives a counterclockwise quarter turn, such as (1,0) to (0,1), as
     * π/2.
     */
    private fun angleBetween(center: MMELocation, pointEdge: MMELocation, lastPointLastRow: MMELocation): Double
    {
        // Get vectors from the center to p1 and p2
        val v1 = vectorFrom(center, pointEdge)
        val v2 = vectorFrom(center, lastPointLastRow)
        // Find angle containing these vectors
        val ang = Math.atan2( v1.x*v2.y - v1.y*v2.x,   v1.x*v2.x + v1.y*v2.y )
        // Return angle, normalized to 0-360
        val degrees = GeoUtilities.degreeFrom(ang)
        return GeoUtilities.fixDegreeToZeroTo360(degrees)
    }

    private fun vectorFrom(center: MMELocation, pointEdge: MMELocation): MMEPoint {
        // Mean Earth radius in metres, so the returned vector is in metres.
        val EARTH_RADIUS = 6371000.0
        val angle1 = (pointEdge.latitude*Math.PI/180.0) - (center.latitude*Math.PI/180.0)
        // East offset, with the longitude difference scaled by the cosine of the mean latitude so
        // that an east-west degree shrinks toward the poles.
        val angle2 = ((pointEdge.longitude*Math.PI/180.0) - (center.longitude*Math.PI/180.0)) * Math.cos( (center.latitude*Math.PI/180.0 + pointEdge.latitude*Math.PI/180.0)/2.0 )
        // x is east and y is north; a latitude difference of 0.001° gives about 111 m in y.
        return MMEPoint(EARTH_RADIUS * angle2, EARTH_RADIUS * angle1)
    }

    fun removeProgressDot() {
        // Clears only the elevation dot and keeps the lines and the other dots.
        _planeLinesUiState.update { it.copy(elevationDotPoint = null) }
    }

    private fun getPointFromLoc(
        altitudeLoc: MMELocation,
        countOfPoints: Int,
        min: Double,
        max: Double,
        yDistLoc: MutableList<Int>,
        rightSidePoint: MMELocation,
        leftSidePoint: MMELocation,
        horizontalDistance: Double
    ): MMEPoint {

        var yLoc = height.toDouble() / 2.0

        // with a single point we can only put it at one height
        if (countOfPoints > 1) {
            /*
            y.. / -----------
                \              Between 2 ranges of Y
                / ------------
                \             Between the limits of our max / min altitudes
                / ------------
                \
                / height

                Between our Ylocations that we've calculated beforehand.
            */
            yLoc = ( (altitudeLoc.altitude - min) / (max - min) )  * (yDistLoc.last() - yDistLoc.first()) + yDistLoc.first()
        }

        // get the horizontal with a min of 90 being the left side and 270 being the right side
        var degree = angleBetween(rightSidePoint, altitudeLoc, leftSidePoint)
        Timber.tag("TESTORBIT").d("getPointFromLoc() height = $height")


        // between zero and 90
        var xLoc: Double = 0.0
        if (degree < 90.0) {
            // example: 90 - 45 = 45 / 90 = 0.5*horizontalDistance
            xLoc = horizontalDistance - degree / 90.0 * horizontalDistance
        }

        else if (degree < 270.0) {
            xLoc = width.toDouble() * ( (degree-90.0) / 180.0)
        }

        else {
            xLoc = width - (width.toDouble() - horizontalDistance) * ((degree - 270.0) / 90.0)
        }

        val point = MMEPoint(xLoc, yLoc.toDouble())
        return point
    }

    fun clearView() {
        // Resets lines and dots and clears pendingRecalc; row labels are not cleared here.
        _planeLinesUiState.update { it.copy(points = listOf(), redDotPoint =  null, greenDotPoint = null, pendingRecalc = false, elevationDotPoint = null) }
    }



}
