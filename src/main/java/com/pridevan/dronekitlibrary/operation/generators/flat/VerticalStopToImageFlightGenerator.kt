/*
 * Builds a stop-to-image vertical survey by letting the parent generator produce its flight first,
 * then rebuilding that flight's waypoints from the stop locations the shared StopToImageLayout
 * computes. The flight's waypoint locations and route target indexes go into the layout, and
 * findVerticalSTILocations returns the stop locations. Each stop location becomes either an active
 * stop that pauses, photographs and pauses again, or a plain pass-through waypoint. Lead locations
 * also rotate to their course before the photo. The result is a copy of the parent flight with the
 * new waypoints and a recomputed end-of-survey index.
 */
package com.pridevan.dronekitlibrary.operation.generators.flat

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypoint
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypointAction
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout
import com.pridevan.dronekitlibrary.stoptoimage.findVerticalSTILocations
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications

class VerticalStopToImageFlightGenerator(
    planeFlightsInit: List<List<MMELocation>>,
    missionState: MMEMissionState,
    startingDroneLoc: MMELocation,
    homeLocInit: MMELocation,
    val stopToImageLayout: StopToImageLayout,
    routeSpecifications: RouteSpecifications
): VerticalFlightGenerator(
    planeFlightsInit,
    missionState,
    startingDroneLoc,
    homeLocInit,
    routeSpecifications
) {
    /**
     * The parent flight must be fully generated first, because the conversion reads its waypoints
     * and its survey start and end indexes.
     */
    override suspend fun generateFlight(): MMEFlight {
        val verticalFlight = super.generateFlight()
        return convertToStopToImage(verticalFlight)
    }

    private fun convertToStopToImage(flight: MMEFlight): MMEFlight {
        var stopToImageFlightWaypoints = emptyList<MMEWaypoint>()
        var surveyingEndsIndex = flight.surveyingEndsIndex
        val flightLocations = flight.waypoints.map { it.location }
        // The layout's corner targets are replaced with a fresh list on each conversion, so
        // targets from an earlier flight never carry over; position i holds the target index of
        // flight waypoint i.
        stopToImageLayout.inputSurveyCornerTargets = mutableListOf()
        stopToImageLayout.inputSurveyCornerTargets.addAll(flight.waypoints.map { it.routeLocationTargetIndex })

        val stiLocations = stopToImageLayout.findVerticalSTILocations(
            flightLocations.toMutableList(),
            yawAngles,
            flight.surveyingStartsIndex,
            flight.surveyingEndsIndex,
            routeSpecifications.passToPassDistance
        )

        var wasActive = false
        for ((index, stiLocation) in stiLocations.withIndex()) {
            // leadingFlightIndex is read as one-based into the flight's waypoints, so a value of 3
            // takes the target of waypoint index 2.
            val surveyCornerTarget = stopToImageLayout.inputSurveyCornerTargets[stiLocation.leadingFlightIndex - 1]
            // The first location outside the limits ends the conversion, so it and every later
            // location are dropped, and surveyingEndsIndex keeps whatever value it had reached by
            // then.
            if (!isNewLocWithinLimitsRet(stiLocation.location)) break
            if (stiLocation.isActive) {
                val actions = listOf(
                    MMEWaypointAction.Pause(2),
                    MMEWaypointAction.TakePhoto,
                    MMEWaypointAction.Pause(2)
                )
                var waypointActions = actions
                if (stiLocation.isLeadLocation) {
                    waypointActions = listOf(
                        MMEWaypointAction.RotateAtThisWaypoint(stiLocation.course),
                        MMEWaypointAction.Pause(2),
                        MMEWaypointAction.TakePhoto,
                        MMEWaypointAction.Pause(2)
                    )
                }
                val stiWaypoint = MMEWaypoint(
                    stiLocation.location,
                    routeSpecifications.userSurveyParameters.userMaximumSpeed,
                    true,
                    false,
                    routeSpecifications.cornerRadius,
                    waypointActions,
                    0,
                    routeLocationTargetIndex = surveyCornerTarget,
                    isSTI = true,
                    stiCourseDeg = stiLocation.course
                )
                stopToImageFlightWaypoints += stiWaypoint
            } else {
                val stiWaypoint = MMEWaypoint(
                    stiLocation.location,
                    routeSpecifications.userSurveyParameters.userMaximumSpeed,
                    false,
                    false,
                    routeSpecifications.cornerRadius,
                    emptyList(),
                    0,
                    routeLocationTargetIndex = surveyCornerTarget
                )
                stopToImageFlightWaypoints += stiWaypoint
            }
            // The survey ends at the last switch from active to inactive locations
            if (wasActive != stiLocation.isActive) {
                // Only a change from active to inactive moves the end, to the index of the first
                // inactive location after the run. For the pattern F,T,T,F,T,F the end is set to 3
                // and then to 5. A list that finishes while still active records no final change
                // and keeps the earlier value.
                if (wasActive) {
                    surveyingEndsIndex = index
                }
            }
            wasActive = stiLocation.isActive
        }
        return flight.copy(waypoints = stopToImageFlightWaypoints, surveyingEndsIndex = surveyingEndsIndex)
    }
}
