/*
 * Turns a terrain profile's reduced above-terrain locations into spot-check waypoints flown at the
 * user's maximum speed. Each reduced index is mapped through the profile's origin indexes and the
 * SpotCheckAlgorithm's inputOriginIndexes to a line index. That line's corner target becomes the
 * waypoint's routeLocationTargetIndex. Only the first waypoint of each run of equal line indexes
 * gets a pause, photo, pause sequence, and the rest fly through with no actions. The first
 * location outside isNewLocWithinLimitsRet ends the list.
 */
package com.pridevan.dronekitlibrary.operation.generators.terrain

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypoint
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypointAction
import com.pridevan.dronekitlibrary.routecreators.upandoveralgorithms.SpotCheckAlgorithm
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.terrainaware.profiler.TerrainProfileData

class SpotCheckTerrainFlightGenerator(
    flatFlight: MMEFlight,
    terrainProfileData: TerrainProfileData,
    missionState: MMEMissionState,
    startingDroneLoc: MMELocation,
    homeLocInit: MMELocation,
    cameraInit:  MMECamera,
    routeSpecifications: RouteSpecifications,
    val spotCheckAlgorithm: SpotCheckAlgorithm,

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
        // Holds the last line index seen, despite its name; -1 matches no real index, so the first
        // in-limit waypoint always takes a photo.
        var previousOriginIndex = -1

        for(index in profileData.reducedATLLocations.indices){
            val newLoc = profileData.reducedATLLocations[index]

            // The break below drops this and every later location, so the result is always a
            // prefix of the reduced locations.
            if (isNewLocWithinLimitsRet(newLoc)) {
                val wpOriginIndex = profileData.inputOriginIndexesForReducedWPIndexes[index]
                val lineIndex =  spotCheckAlgorithm.inputOriginIndexes[wpOriginIndex]
                val finalWPIndex = spotCheckAlgorithm.inputSurveyCornerTargets[lineIndex]

                // Example: line indexes 0, 0, 1, 1, 0 take photos at the first, third and fifth
                // waypoints, because only consecutive repeats are suppressed.
                if(lineIndex != previousOriginIndex){
                    previousOriginIndex = lineIndex
                    val actions: List<MMEWaypointAction> = listOf(
                        MMEWaypointAction.Pause(2),
                        MMEWaypointAction.TakePhoto,
                        MMEWaypointAction.Pause(2)
                    )
                    waypoints += MMEWaypoint(
                        location = newLoc,
                        velocityToThisWaypoint = routeSpecifications.userSurveyParameters.userMaximumSpeed,
                        flySidewaysToThisWaypoint = false,
                        flyUpToThisWaypoint = false,
                        cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
                        actions = actions,
                        0,
                        routeLocationTargetIndex = finalWPIndex
                    )

                }
                else{
                    // Same line as the waypoint before, so this one has no actions but still gets
                    // that line's corner target.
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
            }else break
        }
        return waypoints
    }


}
