/*
 * Turns a terrain profile's reduced above-terrain locations into stop-to-image waypoints, all
 * flown at the user's maximum speed. Two counters walk StopToImageLayout.stis and
 * profileData.inputIndexesInReduced in step, pairing the current stop-to-image entry with the
 * reduced index where its input waypoint landed. Locations outside the profile's active window
 * become action-free waypoints tagged with the mission state's route index. Inside the window, the
 * matched index of an active entry becomes an STI waypoint with a photo, and every other index
 * flies through. The first location outside isNewLocWithinLimitsRet ends the list.
 */
package com.pridevan.dronekitlibrary.operation.generators.terrain

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypoint
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypointAction
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLocation
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.terrainaware.profiler.TerrainProfileData

class StopToImageTerrainFlightGenerator(
    flatFlight: MMEFlight,
    terrainProfileData: TerrainProfileData,
    missionState: MMEMissionState,
    startingDroneLoc: MMELocation,
    homeLocInit: MMELocation,
    cameraInit:  MMECamera,
    val stopToImageLayout: StopToImageLayout,
    routeSpecifications: RouteSpecifications,

    ) : TerrainFlightGenerator(
    flatFlight =        flatFlight,
    terrainProfileData = terrainProfileData,
    missionState =      missionState,
    startingDroneLoc =  startingDroneLoc,
    homeLocInit =           homeLocInit,
    routeSpecifications = routeSpecifications,
    camera =            cameraInit,
) {

    override fun addTerrainSurveyWaypoints(
        flatFlight: MMEFlight,
        profileData: TerrainProfileData
    ): List<MMEWaypoint> {
        var waypoints = listOf<MMEWaypoint> ()
        // stiIndex and terrainIndex always advance together, so they always hold the same value.
        var stiIndex = 0
        var terrainIndex = 0

        for(index in profileData.reducedATLLocations.indices){
            // These lookups run at the top of every iteration, before the limits check, so the
            // profile and layout lists need entries for the current counters and for every reduced
            // index.
            val inputIndexInReduced = profileData.inputIndexesInReduced[terrainIndex]
            val stiWaypt = stopToImageLayout.stis[stiIndex]
            val newLoc = profileData.reducedATLLocations[index]
            val wpOriginIndex = profileData.inputOriginIndexesForReducedWPIndexes[index]
            // The chain runs from reduced index to input origin index to line index to that line's
            // corner target, which tags waypoints inside the active window.
            val lineIndex =  stopToImageLayout.inputOriginIndexes[wpOriginIndex]
            val finalWPIndex = stopToImageLayout.inputSurveyCornerTargets[lineIndex]

            // The limits test comes first, so an out-of-limits location ends the list even outside
            // the window. Both window bounds are inclusive.
            if ( !isNewLocWithinLimitsRet(newLoc) )
            {
                break
            }
            else if (index < profileData.terrainFirstActiveWPIndex ||
                index > profileData.terrainLastActiveWPIndex)
            {
                //Add Flat flight hover waypoint.
                waypoints += MMEWaypoint(
                    location = newLoc,
                    velocityToThisWaypoint = routeSpecifications.userSurveyParameters.userMaximumSpeed,
                    flySidewaysToThisWaypoint = false,
                    flyUpToThisWaypoint = false,
                    cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
                    actions = listOf(),
                    0,
                    routeLocationTargetIndex = missionState.targetRouteLocationIndex
                )
            }
            else {
                // Only the reduced index where the current entry's input waypoint landed can carry
                // a photo. Example: inputIndexesInReduced 0, 3, 5 pairs the entries with reduced
                // indexes 0, 3 and 5, and 1, 2 and 4 fly through.
                if (index == inputIndexInReduced){
                    if(stiWaypt.isActive) {
                        // Wraps the terrain-adjusted newLoc with the entry's course, lead flag,
                        // leading flight index and active flag.
                        val stiLoc = StopToImageLocation(
                            newLoc,
                            stiWaypt.course,
                            stiWaypt.isLeadLocation,
                            stiWaypt.leadingFlightIndex,
                            stiWaypt.isActive
                        )
                        var actions = listOf(
                            MMEWaypointAction.TakePhoto,
                            MMEWaypointAction.Pause(2)
                        )
                        // Only lead locations rotate to the course and pause before the photo.
                        // Every active entry still sets stiCourseDeg to the course.
                        if (stiLoc.isLeadLocation) {
                            actions = listOf(
                                MMEWaypointAction.RotateAtThisWaypoint(
                                    toHeadingDegrees = stiLoc.course
                                ),
                                MMEWaypointAction.Pause(2),
                                MMEWaypointAction.TakePhoto,
                                MMEWaypointAction.Pause(2)
                            )
                        }
                        waypoints += MMEWaypoint(
                            location = stiLoc.location,
                            velocityToThisWaypoint = routeSpecifications.userSurveyParameters.userMaximumSpeed,
                            flySidewaysToThisWaypoint = false,
                            flyUpToThisWaypoint = false,
                            cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
                            actions = actions,
                            0,
                            routeLocationTargetIndex = finalWPIndex,
                            isSTI = true,
                            stiCourseDeg = stiLoc.course
                        )
                    }else{
                        // An inactive entry still uses up its match, because the counters advance
                        // below, so it is passed over rather than tried again.
                        waypoints += MMEWaypoint(
                            location = newLoc,
                            velocityToThisWaypoint = routeSpecifications.userSurveyParameters.userMaximumSpeed,
                            flySidewaysToThisWaypoint = false,
                            flyUpToThisWaypoint = false,
                            cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
                            actions = listOf(),
                            0,
                            routeLocationTargetIndex = finalWPIndex
                        )
                    }
                }else
                {
                    waypoints += MMEWaypoint(
                        location = newLoc,
                        velocityToThisWaypoint = routeSpecifications.userSurveyParameters.userMaximumSpeed,
                        flySidewaysToThisWaypoint = false,
                        flyUpToThisWaypoint = false,
                        cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
                        actions = listOf(),
                        0,
                        routeLocationTargetIndex = finalWPIndex
                    )
                }
            }
            // This also runs for matches outside the active window, so such an entry is passed
            // over without a photo; a break skips it.
            if(index + 1 < profileData.reducedATLLocations.size
                && index == inputIndexInReduced) { // Move on to the next stop-to-image location once its reduced waypoint is reached and more waypoints follow
                stiIndex += 1
                terrainIndex += 1
            }
        }
        return waypoints
    }


}
