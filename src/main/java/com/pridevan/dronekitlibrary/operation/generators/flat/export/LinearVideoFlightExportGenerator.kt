/*
 * Builds route-following survey waypoints spaced as in the photo export generator, but tags every
 * waypoint with a route index. The start waypoint carries the mission state's
 * targetRouteLocationIndex. Each segment's intermediate photos and its end waypoint carry index +
 * 1, the route point that segment heads toward. A segment end outside isNewLocWithinLimitsRet ends
 * the route. In a video mission stepThroughDistancePerImage adds nothing, so only the start and
 * segment-end waypoints remain.
 */
package com.pridevan.dronekitlibrary.operation.generators.flat.export

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.operation.generators.flat.BasicFlightGenerator
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypoint
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypointAction
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications

class LinearVideoFlightExportGenerator (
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
        // Throws when targetRouteLocationIndex is outside route. The first segment starts at this
        // point, so it is not added again there.
        var previousLoc =  MMELocation(routeSpecifications.route[missionState.targetRouteLocationIndex],
            routeSpecifications.userSurveyParameters.surveyAltitude)
        var newLoc: MMELocation

        waypoints += MMEWaypoint(
            location = previousLoc,
            velocityToThisWaypoint = routeSpecifications.surveySpeed,
            flySidewaysToThisWaypoint = false,
            flyUpToThisWaypoint = false,
            cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
            actions = listOf(MMEWaypointAction.TakePhoto),
            0,
            routeLocationTargetIndex = missionState.targetRouteLocationIndex,
            )

        // Example: with a route of 4 points and a target of 1, segments 1→2 and 2→3 run with end
        // waypoints tagged 2 and 3, and index 3 breaks.
        for(index in routeSpecifications.route.indices){
            if(index < missionState.targetRouteLocationIndex){ continue }
            if(index == routeSpecifications.route.size-1){ break }

            previousLoc =  MMELocation(routeSpecifications.route[index],
                routeSpecifications.userSurveyParameters.surveyAltitude)
            newLoc = MMELocation(routeSpecifications.route[index+1],
                routeSpecifications.userSurveyParameters.surveyAltitude)

            val lineDistance = newLoc.distance(previousLoc)
            val albumProcessParameter = if (lineDistance<2*routeSpecifications.cornerRadius)
                lineDistance / 2.5 else 0.1
            val heading = previousLoc.getDegreeAzimuth(newLoc)

            // Intermediate photos share the tag of the waypoint that ends their segment.
            waypoints += stepThroughDistancePerImage(
                index = 1, // 1 because 0 is the starting loc/photo
                photoDistance = routeSpecifications.passToPassDistance,
                lineDistance = lineDistance,
                startingLoc = previousLoc,
                bearing = heading,
                increment = albumProcessParameter,
                routeLocationTargetIndex = index + 1
            )
            if( !isNewLocWithinLimitsRet(newLoc)){
                break
            }else {
                waypoints += MMEWaypoint(
                    location = newLoc,
                    velocityToThisWaypoint = routeSpecifications.surveySpeed,
                    flySidewaysToThisWaypoint = false,
                    flyUpToThisWaypoint = false,
                    cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
                    actions = listOf(MMEWaypointAction.TakePhoto),
                    0,
                    routeLocationTargetIndex = index + 1,
                )
            }
        }
        return waypoints
    }



    /**
     * Photos go at passToPassDistance, then twice and three times that distance from startingLoc,
     * stopping before lineDistance. Example: a pass distance of 25 and a line of 80 give 25, 50
     * and 75; 100 is not below 80.
     */
    private fun stepThroughDistancePerImage(
        index: Int,
        photoDistance: Double,
        lineDistance: Double,
        startingLoc: MMELocation,
        bearing: Double,
        increment: Double,
        routeLocationTargetIndex: Int
    ): List<MMEWaypoint> {

        val loc = MMELocation(startingLoc.remoteLoc(photoDistance, bearing), startingLoc.altitude)

        // This test comes before the limits test, so a step at or past the segment end returns
        // empty without a limits check.
        if(photoDistance>= lineDistance){ return listOf() }
        var waypoints = listOf<MMEWaypoint>()
        // A step outside limits, or any step in a video mission, returns the still-empty list and
        // ends this segment's series; earlier steps stay in the outer calls' results.
        if( isNewLocWithinLimitsRet(loc) && !routeSpecifications.userSurveyParameters.isVideoMission ){
            waypoints += MMEWaypoint(
                location = loc,
                velocityToThisWaypoint = routeSpecifications.surveySpeed,
                flySidewaysToThisWaypoint = false,
                flyUpToThisWaypoint = false,
                cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
                actions = listOf(MMEWaypointAction.TakePhoto),
                0,
                routeLocationTargetIndex = routeLocationTargetIndex,
            )

            // index photos are already placed, so the next one lies index + 1 pass distances out;
            // recursion ends only when the pass distance is positive.
            val distanceTraveled = routeSpecifications.passToPassDistance*(index+1)
            return if (distanceTraveled < lineDistance){
                waypoints + stepThroughDistancePerImage(index+1, distanceTraveled, lineDistance, startingLoc, bearing, increment, routeLocationTargetIndex)
            } else waypoints
        }else return waypoints
    }


}
