/*
 * Builds the photo waypoints for a survey that follows the route segment by segment at survey
 * altitude, resuming from the mission state's target route index. makeSurveyWaypoints emits a
 * photo waypoint at the resume point. For each later segment it asks stepThroughDistancePerImage
 * for evenly spaced photo waypoints, then adds a photo waypoint at the segment's end. Both methods
 * check isNewLocWithinLimitsRet, and a segment end that fails it ends the whole route.
 */
package com.pridevan.dronekitlibrary.operation.generators.flat.export

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.operation.generators.flat.BasicFlightGenerator
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypoint
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypointAction
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications

class LinearFlightExportGenerator (
    missionState: MMEMissionState,
    startingDroneLoc: MMELocation,
    homeLocInit: MMELocation,
    routeSpecifications: RouteSpecifications

) : BasicFlightGenerator (
    missionState,
    startingDroneLoc,
    homeLocInit,
    routeSpecifications
){
    override fun makeSurveyWaypoints(): List<MMEWaypoint> {
        var waypoints = listOf<MMEWaypoint>()
        // Indexing throws when targetRouteLocationIndex lies outside route, which includes an
        // empty route.
        var previousLoc =  MMELocation(routeSpecifications.route[missionState.targetRouteLocationIndex], routeSpecifications.userSurveyParameters.surveyAltitude)
        var newLoc: MMELocation

        waypoints += MMEWaypoint(
            location = previousLoc,
            velocityToThisWaypoint = routeSpecifications.surveySpeed,
            flySidewaysToThisWaypoint = false,
            flyUpToThisWaypoint = false,
            cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
            actions = listOf(MMEWaypointAction.TakePhoto)
        )

        // Segments run from the target index to the second-last point, so if the target is the
        // last point only the start waypoint is returned.
        for(index in routeSpecifications.route.indices){
            if(index < missionState.targetRouteLocationIndex){ continue }
            if(index == routeSpecifications.route.size-1){ break }

            previousLoc =  MMELocation(routeSpecifications.route[index], routeSpecifications.userSurveyParameters.surveyAltitude)
            newLoc = MMELocation(routeSpecifications.route[index+1], routeSpecifications.userSurveyParameters.surveyAltitude)

            val lineDistance = newLoc.distance(previousLoc)
            val albumProcessParameter = if (lineDistance<2*routeSpecifications.cornerRadius) lineDistance/2.5 else 0.1
            val heading = previousLoc.getDegreeAzimuth(newLoc)

            // The segment's start is never added twice: it is either the initial waypoint or the
            // previous segment's end.
            waypoints += stepThroughDistancePerImage(
                index = 1, // 1 because 0 is the starting loc/photo
                photoDistance = routeSpecifications.passToPassDistance,
                lineDistance = lineDistance,
                startingLoc = previousLoc,
                bearing = heading,
                increment = albumProcessParameter
            )
            // A segment end outside limits stops the whole route, but that segment's intermediate
            // photos already added are kept.
            if( !isNewLocWithinLimitsRet(newLoc)){
                break
            }else {
                waypoints += MMEWaypoint(
                    location = newLoc,
                    velocityToThisWaypoint = routeSpecifications.surveySpeed,
                    flySidewaysToThisWaypoint = false,
                    flyUpToThisWaypoint = false,
                    cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
                    actions = listOf(MMEWaypointAction.TakePhoto)
                )
            }
        }
        return waypoints
    }



    /**
     * Recursively places photos along one segment at multiples of passToPassDistance from
     * startingLoc, stopping before the segment end. Example: a pass distance of 20 and a line of
     * 70 give photos at 20, 40 and 60; the next step, 80, is not below 70. A line of 60 gives only
     * 20 and 40. Recursion ends only when the pass distance is positive.
     */
    private fun stepThroughDistancePerImage(
        index: Int,
        photoDistance: Double,
        lineDistance: Double,
        startingLoc: MMELocation,
        bearing: Double,
        increment: Double
    ): List<MMEWaypoint> {
        var waypoints = listOf<MMEWaypoint>()
        val loc = MMELocation(startingLoc.remoteLoc(photoDistance, bearing), startingLoc.altitude)

        // A step past the line end, outside limits, or in a video mission returns empty and cuts
        // off the rest of this segment; steps from outer calls are kept.
        if( photoDistance < lineDistance && isNewLocWithinLimitsRet(loc) && !routeSpecifications.userSurveyParameters.isVideoMission)
        {
            waypoints += MMEWaypoint(
                location = loc,
                velocityToThisWaypoint = routeSpecifications.surveySpeed,
                flySidewaysToThisWaypoint = false,
                flyUpToThisWaypoint = false,
                cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
                actions = listOf(MMEWaypointAction.TakePhoto)
            )

            val distanceTraveled = routeSpecifications.passToPassDistance*(index+1)
            return if (distanceTraveled < lineDistance){
                waypoints + stepThroughDistancePerImage(index+1, distanceTraveled, lineDistance, startingLoc, bearing, increment)
            } else waypoints
        }else return listOf()
    }



}
