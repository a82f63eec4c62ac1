/*
 * Lays out a photo survey for export by walking the route one segment at a time, starting from the
 * mission's target route index. Each segment is intersected with the survey boundary. When it
 * crosses the boundary exactly twice, photo waypoints are stepped from the nearer crossing toward
 * the segment end at passToPassDistance spacing, and a photo is taken at the far crossing. Every
 * segment then closes with a plain waypoint at its end route location. The inherited
 * isNewLocWithinLimitsRet check trims the output throughout, and a far crossing outside the limits
 * stops the walk entirely.
 */
package com.pridevan.dronekitlibrary.operation.generators.flat.export

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.operation.generators.flat.BasicFlightGenerator
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypoint
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypointAction
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.sorted

class BasicFlightExportGenerator(
    missionState: MMEMissionState,
    startingDroneLoc: MMELocation,
    homeLocInit: MMELocation,
    routeSpecifications: RouteSpecifications
): BasicFlightGenerator(missionState, startingDroneLoc, homeLocInit, routeSpecifications) {
    /**
     * Returns the initial waypoint at the target route location, labelled with the next route
     * index, followed by the waypoints of each remaining segment. A target index already on the
     * last route location yields only the initial waypoint.
     */
    override fun makeSurveyWaypoints(): List<MMEWaypoint> {
        val initialCurrentLocation = MMELocation(
            routeSpecifications.route[missionState.targetRouteLocationIndex],
            routeSpecifications.userSurveyParameters.surveyAltitude
        )
        val initialWaypoint = MMEWaypoint(
            initialCurrentLocation,
            routeSpecifications.surveySpeed,
            false,
            false,
            routeSpecifications.cornerRadius,
            emptyList(),
            0,
            routeLocationTargetIndex = missionState.targetRouteLocationIndex + 1
        )
        var flightWaypoints = emptyList<MMEWaypoint>() + initialWaypoint

        var nextRouteLocationIndex: Int = missionState.targetRouteLocationIndex
        // Each pass handles the segment from route[i] to route[i+1], so the loop stops one short
        // of the last location.
        while (nextRouteLocationIndex < routeSpecifications.route.size - 1) {
            val nextRouteLocationRoutesIndex = nextRouteLocationIndex + 1
            val startSegmentLoc = routeSpecifications.route[nextRouteLocationIndex]
            val endSegmentLoc =
                routeSpecifications.route[nextRouteLocationRoutesIndex]
            var crossedLines: List<MMELocation>? = MMEIntersectionHandler.intersections(
                routeSpecifications.boundaryLocations,
                listOf(startSegmentLoc, endSegmentLoc).toMutableList(),
                true
            )
            // A null result is treated as no crossings and falls through to the else branch.
            if (crossedLines == null) {
                crossedLines = mutableListOf()
            }
            var newLocationPitchAngle = 0.1
            // Only exactly two boundary crossings produce photo waypoints; zero, one or more than
            // two crossings leave just the end waypoint from completeThePass.
            if (crossedLines.size == 2) {
                // Order the boundary crossings by distance from the segment start
                val segmentStartLocAlt = MMELocation(
                    crossedLines.sorted({ a, b -> a.distance(startSegmentLoc) < b.distance(startSegmentLoc) })[0],
                    routeSpecifications.userSurveyParameters.surveyAltitude
                )
                val segmentEndLocAlt = MMELocation(
                    crossedLines.sorted({ a, b -> a.distance(startSegmentLoc) < b.distance(startSegmentLoc) })[1],
                    routeSpecifications.userSurveyParameters.surveyAltitude
                )
                val segmentDistance = segmentStartLocAlt.distance(segmentEndLocAlt)
                if (segmentDistance < routeSpecifications.cornerRadius * 2) {
                    newLocationPitchAngle = segmentDistance / 2.5
                }
                // The heading runs from the nearer crossing toward the segment's route end, so the
                // stepped photos follow the segment in the direction it is flown.
                val segmentAngle = segmentStartLocAlt.getDegreeAzimuth(endSegmentLoc)
                flightWaypoints += stepThroughDistancePerImage(
                    nextRouteLocationIndex,
                    0,
                    0.0,
                    segmentStartLocAlt,
                    segmentDistance,
                    segmentAngle,
                    newLocationPitchAngle
                )

                // A far crossing outside the limits ends the whole walk, so this segment's end
                // waypoints and every later segment are left out of the result.
                if (!isNewLocWithinLimitsRet(segmentEndLocAlt)) break
                val endSegmentWaypoint = MMEWaypoint(
                    segmentEndLocAlt,
                    routeSpecifications.surveySpeed,
                    false,
                    false,
                    routeSpecifications.cornerRadius,
                    listOf(MMEWaypointAction.TakePhoto),
                    0,
                    routeLocationTargetIndex = nextRouteLocationRoutesIndex
                )
                flightWaypoints += endSegmentWaypoint
                flightWaypoints += completeThePass(nextRouteLocationIndex, newLocationPitchAngle)
            } else {
                flightWaypoints += completeThePass(nextRouteLocationIndex, newLocationPitchAngle)
            }
            nextRouteLocationIndex += 1
        }
        return flightWaypoints
    }

    /**
     * Adds a plain waypoint at the route location after activeRouteIndex, at survey altitude and
     * labelled with that index, but only if it lies within the limits; otherwise the list is
     * empty.
     */
    private fun completeThePass(activeRouteIndex: Int, completionSpacing: Double): MutableList<MMEWaypoint> {
        val completePassWaypoints = mutableListOf<MMEWaypoint>()
        if (activeRouteIndex < routeSpecifications.route.size - 1) {
            val nextRouteIndex = activeRouteIndex + 1
            val stopBefore =
                MMELocation(routeSpecifications.route[nextRouteIndex], routeSpecifications.userSurveyParameters.surveyAltitude)
            if (isNewLocWithinLimitsRet(stopBefore)) {
                val stopBeforeWaypoint = MMEWaypoint(
                    stopBefore,
                    routeSpecifications.surveySpeed,
                    false,
                    false,
                    routeSpecifications.cornerRadius,
                    emptyList(),
                    0,
                    routeLocationTargetIndex = nextRouteIndex
                )
                completePassWaypoints.add(stopBeforeWaypoint)
            }
        }
        return completePassWaypoints
    }

    /**
     * Recursively places photo waypoints along segmentAngle at 0, 1, 2 and further multiples of
     * passToPassDistance from startSegmentLoc, keeping its altitude, while the next distance stays
     * below segmentDistance. For a segment of 25 with spacing 10, photos land at 0, 10 and 20, and
     * 30 stops the recursion. The first location outside the limits also stops it, and each photo
     * adds one stack frame.
     */
    private fun stepThroughDistancePerImage(
        nextRouteLocationsIndex: Int,
        imageCount: Int,
        distance: Double,
        startSegmentLoc: MMELocation,
        segmentDistance: Double,
        segmentAngle: Double,
        newLocationPitchAngle: Double
    ): MutableList<MMEWaypoint> {
        val waypoints = mutableListOf<MMEWaypoint>()
        val newImageLocation = MMELocation(startSegmentLoc.remoteLoc(distance, segmentAngle), startSegmentLoc.altitude)
        if (isNewLocWithinLimitsRet(newImageLocation)) {
            val newRemoteWaypoint = MMEWaypoint(
                newImageLocation,
                routeSpecifications.surveySpeed,
                false,
                false,
                routeSpecifications.cornerRadius,
                listOf(MMEWaypointAction.TakePhoto),
                0,
                routeLocationTargetIndex = nextRouteLocationsIndex + 1
            )
            waypoints += newRemoteWaypoint
            val newDistance = (imageCount + 1) * routeSpecifications.passToPassDistance
            if (newDistance < segmentDistance) {
                waypoints += stepThroughDistancePerImage(
                    nextRouteLocationsIndex,
                    imageCount + 1,
                    newDistance,
                    startSegmentLoc,
                    segmentDistance,
                    segmentAngle,
                    newLocationPitchAngle
                )
            }
        }
        return waypoints
    }

}
