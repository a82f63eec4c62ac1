/*
 * Turns a route into a spot-check flight in which each inner waypoint becomes an approach point,
 * the waypoint itself and a departure point. findSpotsChecks builds spotChecks, stores both
 * heights and fills index maps back to the input and to the touch-down points. findLineGroupings
 * then sorts consecutive spotChecks pairs by altitude into safe, survey and vertical legs, so
 * findSpotsChecks must run first.
 */
package com.pridevan.dronekitlibrary.routecreators.upandoveralgorithms

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

open class SpotCheckAlgorithm: UpAndOverAlgorithm() {
    open var spotChecks: List<MMELocation> = mutableListOf()
    /**
     * Index in spotChecks of the start point, each touch-down and the end point.
     */
    open var flightWaypointIndexes: MutableList<Int> = arrayListOf()
    /**
     * For each spotChecks entry, the index of the input waypoint it came from.
     */
    var inputOriginIndexes: MutableList<Int> = arrayListOf()
    var inputSurveyCornerTargets = mutableListOf<Int>()

    internal open var checkDistance = 0.0
    internal open var inputWaypoints: List<MMELocation> = mutableListOf()


    override fun findLineGroupings() {
        // With no spot checks, the earlier groupings are left as they were.
        if (spotChecks.size > 0) {

            safePaths = mutableListOf()
            surveyPaths = mutableListOf()
            verticalStacks = mutableListOf()
            for (i in 0 until (spotChecks.size - 1)) {
                val fromPoint = spotChecks[i]
                val toPoint = spotChecks[i + 1]

                // A leg is safe only if both ends are exactly at safeHeight, and survey only if
                // both are at surveyHeight; any mixed pair, such as a climb or descent, becomes a
                // vertical stack.
                if (fromPoint.altitude == safeHeight && toPoint.altitude == safeHeight)
                    safePaths.add(mutableListOf(fromPoint, toPoint))
                else if (fromPoint.altitude == surveyHeight && toPoint.altitude == surveyHeight)
                    surveyPaths.add(mutableListOf(fromPoint, toPoint))
                else
                    verticalStacks.add(mutableListOf(fromPoint, toPoint))
            }
        }
    }


    open fun findSpotsChecks(waypoints: List<MMELocation>, safeHeight: Double, surveyHeight: Double) {
        inputOriginIndexes = mutableListOf()
        checkDistance = 10.0
        this.safeHeight = safeHeight
        this.surveyHeight = surveyHeight
        inputWaypoints = waypoints

        val newPoints = mutableListOf<MMELocation>()
        newPoints.add(makeLocation(waypoints[0], true))

        flightWaypointIndexes.clear()
        flightWaypointIndexes.add(0)
        inputOriginIndexes.add(0)

        // Each inner waypoint becomes three points; the middle one is the touch-down itself
        var newPointsIndex = 0
        for (i in 1 until waypoints.size -1) {
            val lastPoint = waypoints[i - 1]
            val point = waypoints[i]
            val nextPoint = waypoints[i + 1]
            val azimuth_1 = point.getDegreeAzimuth(lastPoint)
            val azimuth2 = point.getDegreeAzimuth(nextPoint)
            val check = makeTouchDown(point, azimuth_1, azimuth2)
            newPoints.addAll(check)
            // The approach point keeps the previous origin, and the touch-down and departure take
            // the next one; for i = 1 this turns [0] into [0, 0, 1, 1].
            inputOriginIndexes.add(inputOriginIndexes.last())
            inputOriginIndexes.add(inputOriginIndexes.last() + 1)
            inputOriginIndexes.add(inputOriginIndexes.last())

            newPointsIndex += 3
            // Triple k fills indices 3k-2 to 3k after the start point, so its touch-down is at
            // 3k-1; for k = 1 that is index 2.
            flightWaypointIndexes.add(newPointsIndex - 1)
        }

        newPoints.add(makeLocation(waypoints[waypoints.size - 1], true))
        inputOriginIndexes.add(waypoints.size - 1)

        spotChecks = newPoints
        // The end point follows the start and all n triples, at index 3n + 1.
        flightWaypointIndexes.add(newPointsIndex + 1)
    }

    internal open fun makeTouchDown(loc: MMELocation, azimuth: Double, azimuth2: Double): List<MMELocation> {
        // Approach and departure lie checkDistance from the waypoint, along the bearings to the
        // previous and next waypoints.
        val touchTarget_1 = loc.remoteLoc(this.checkDistance, azimuth)
        val touchTarget_2 = loc.remoteLoc(this.checkDistance, azimuth2)
        val output = mutableListOf<MMELocation>()

        output.add(makeLocation(touchTarget_1, true))
        output.add(makeLocation(loc, false))
        output.add(makeLocation(touchTarget_2, true))
        return output
    }

}
