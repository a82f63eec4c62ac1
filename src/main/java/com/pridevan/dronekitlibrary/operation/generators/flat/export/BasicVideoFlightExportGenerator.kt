/*
 * Lays out a video survey for export by walking the route segment by segment from the mission's
 * target route index. The flight opens with a waypoint that starts recording at the target route
 * location. Segments that cross the survey boundary exactly twice get plain waypoints at both
 * crossings, and every segment then ends with a waypoint at its route end location. After the
 * walk, the last waypoint is swapped for one that ends the recording. Locations failing the
 * inherited isNewLocWithinLimitsRet check are left out instead of ending the walk.
 */
package com.pridevan.dronekitlibrary.operation.generators.flat.export

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.operation.generators.flat.BasicFlightGenerator
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypoint
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypointAction
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications

class BasicVideoFlightExportGenerator(
    missionState: MMEMissionState,
    startingDroneLoc: MMELocation,
    homeLocInit: MMELocation,
    routeSpecifications: RouteSpecifications
): BasicFlightGenerator(missionState, startingDroneLoc, homeLocInit, routeSpecifications) {

    /**
     * Recording starts on the first waypoint and ends on the last, so the waypoints in between
     * carry no actions of their own.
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
            listOf(MMEWaypointAction.StartVideoRecording),
            0,
            routeLocationTargetIndex = missionState.targetRouteLocationIndex + 1
        )
        var flightWaypoints = emptyList<MMEWaypoint>() + initialWaypoint

        var nextRouteLocationsIndex: Int = missionState.targetRouteLocationIndex
        // Each pass covers route[i] to route[i+1], so the loop stops one short of the last route
        // location.
        while (nextRouteLocationsIndex < routeSpecifications.route.size - 1) {
            val nextRouteLocationIndex = nextRouteLocationsIndex + 1
            val startSegmentLoc = routeSpecifications.route[nextRouteLocationsIndex]
            val endSegmentLoc =
                routeSpecifications.route[nextRouteLocationIndex]
            var crossedLines: List<MMELocation>? = MMEIntersectionHandler.intersections(
                routeSpecifications.boundaryLocations,
                listOf(startSegmentLoc, endSegmentLoc).toMutableList(),
                true
            )
            if (crossedLines == null) {
                crossedLines = mutableListOf()
            }
            var newLocationPitchAngle = 0.1
            // The two crossings are used in the order the intersection call returns them, without
            // sorting by distance from the segment start.
            if (crossedLines.size == 2) {
                val pointA =
                    MMELocation(crossedLines[0], routeSpecifications.userSurveyParameters.surveyAltitude)
                val pointB =
                    MMELocation(crossedLines[1], routeSpecifications.userSurveyParameters.surveyAltitude)
                val segmentDistance = pointA.distance(pointB)
                if (segmentDistance < routeSpecifications.cornerRadius * 2) {
                    newLocationPitchAngle = segmentDistance / 2.5
                }
                flightWaypoints += addVideoMissionPass(pointA, pointB, newLocationPitchAngle, nextRouteLocationsIndex)
                flightWaypoints += completeThePass(
                    nextRouteLocationsIndex,
                    newLocationPitchAngle
                )
            } else {
                flightWaypoints += completeThePass(
                    nextRouteLocationsIndex, newLocationPitchAngle
                )
            }
            nextRouteLocationsIndex += 1
        }
        // Replace the final waypoint with one that stops the recording
        val endVideoRecordingLocation = flightWaypoints.last().location
        val endVideoRecordingTargetIndex = flightWaypoints.last().routeLocationTargetIndex
        // Dropping one waypoint and appending one keeps the list length the same. Speed, corner
        // radius and actions on the replacement come from the route specifications, so the dropped
        // waypoint's own actions are not kept.
        flightWaypoints = flightWaypoints.dropLast(1)
        // The replacement takes the target index of the dropped waypoint.
        val endVideoRecordingWaypoint = MMEWaypoint(
            endVideoRecordingLocation,
            routeSpecifications.surveySpeed,
            false,
            false,
            routeSpecifications.cornerRadius,
            listOf(MMEWaypointAction.EndVideoRecording),
            0,
            routeLocationTargetIndex = endVideoRecordingTargetIndex
        )
        flightWaypoints = flightWaypoints + endVideoRecordingWaypoint
        return flightWaypoints
    }

    /**
     * Returns a waypoint at the first crossing, and a waypoint at the second only when the first
     * is also within limits. If the first crossing is outside, neither is kept, even when the
     * second would pass. Both waypoints are labelled with the segment's end route index.
     */
    private fun addVideoMissionPass(
        startLocation: MMELocation,
        endLocation: MMELocation,
        newLocationPitchAngle: Double,
        nextRouteLocationsIndex: Int
    ): MutableList<MMEWaypoint> {
        val videoMissionPassWaypoints = mutableListOf<MMEWaypoint>()
        if (isNewLocWithinLimitsRet(startLocation)) {
            val stopBeforeStartWaypoint = MMEWaypoint(
                startLocation,
                routeSpecifications.surveySpeed,
                false,
                false,
                routeSpecifications.cornerRadius,
                emptyList(),
                0,
                routeLocationTargetIndex = nextRouteLocationsIndex + 1
            )
            videoMissionPassWaypoints.add(stopBeforeStartWaypoint)
            if (isNewLocWithinLimitsRet(endLocation)) {
                val startEndingWaypoint = MMEWaypoint(
                    endLocation,
                    routeSpecifications.surveySpeed,
                    false,
                    false,
                    routeSpecifications.cornerRadius,
                    emptyList(),
                    0,
                    routeLocationTargetIndex = nextRouteLocationsIndex + 1
                )
                videoMissionPassWaypoints.add(startEndingWaypoint)
            }
        }
        return videoMissionPassWaypoints
    }

    /**
     * Returns a plain waypoint at the route location following activeRouteIndex, at survey
     * altitude and labelled with that index, or an empty list when that location falls outside the
     * limits.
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

}
