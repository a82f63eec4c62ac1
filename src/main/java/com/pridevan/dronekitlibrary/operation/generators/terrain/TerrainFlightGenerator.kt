package com.pridevan.dronekitlibrary.operation.generators.terrain

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.operation.generators.flat.BasicFlightGenerator
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypoint
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.terrainaware.profiler.TerrainProfileData

import timber.log.Timber

/**
 * The terrainProfileData is saved to give access to reduced locations & indexes that map to basic
 * waypoint numbers
 *
 * The camera is used to decide whether survey waypoints get a photo interval distance
 * (not for third party cameras).
 *
 * The class variable *savedFlatSurveyCornerTargets* holds the routeLocationTargetIndex of each
 * flatFlight waypoint, so reduced terrain waypoints can be mapped to flatFlight corner targets.
 * The index in this list is relative to the start of flatFlight.
 */
open class TerrainFlightGenerator(
        val flatFlight: MMEFlight,
        val terrainProfileData: TerrainProfileData,
        missionState: MMEMissionState,
        startingDroneLoc: MMELocation,
        homeLocInit: MMELocation,
        routeSpecifications: RouteSpecifications,
        val camera : MMECamera
) : BasicFlightGenerator(
        missionState,
        startingDroneLoc,
        homeLocInit,
        routeSpecifications) {
    var savedFlatSurveyCornerTargets: MutableList<Int> = mutableListOf()

    override suspend fun generateFlight(): MMEFlight {
        initializeWaypointMissionSettings()
        // Update the flatFlightCornerTargets reference
        savedFlatSurveyCornerTargets.clear()
        // Must run before addTerrainSurveyWaypoints, which reads these targets. The list is
        // cleared first so repeated calls don't append stale targets.
        savedFlatSurveyCornerTargets.addAll(flatFlight.waypoints.map { wp -> wp.routeLocationTargetIndex })
        // Generate a list of waypoints to survey and avoid terrain
        val listOfWaypoints =
                addTerrainSurveyWaypoints(flatFlight, terrainProfileData)
        // All other flatFlight fields are kept unchanged.
        return flatFlight.copy(
                waypoints = listOfWaypoints,
                surveyingStartsIndex = terrainProfileData.terrainFirstActiveWPIndex,
                surveyingEndsIndex = terrainProfileData.terrainLastActiveWPIndex
        )
    }

    /**
     * Builds a waypoint for each reduced terrain location, mapping it through the input origin index
     * to the corner target of the matching flatFlight waypoint. Stops at the first location
     * that is outside the limits.
     */
    open fun addTerrainSurveyWaypoints(flatFlight: MMEFlight,
                                       profileData: TerrainProfileData): List<MMEWaypoint> {
        // No reduced locations gives an empty waypoint list.
        if (profileData.reducedATLLocations.isEmpty()) return listOf()
        var cumCandidateLocs: List<MMEWaypoint> = listOf()
        for (i in 0 until profileData.reducedATLLocations.size) {
            // The origin index is relative to the start of flatFlight. Each reduced index needs an
            // entry that is in range for the saved targets, or this throws.
            val mappedTarget =
                    savedFlatSurveyCornerTargets[profileData.inputOriginIndexesForReducedWPIndexes[i]]
            val terrainFirstActiveWPIndex = profileData.terrainFirstActiveWPIndex
            val terrainLastActiveWPIndex = profileData.terrainLastActiveWPIndex
            val candidateLoc = profileData.reducedATLLocations[i]
            // Active range is first inclusive to last exclusive. Active connect or a third-party
            // camera makes no waypoint active, so every waypoint then gets a photo interval of 0.
            val isActiveWaypoint = !routeSpecifications.userSurveyParameters.isActiveConnect && !camera.isThirdParty && i in terrainFirstActiveWPIndex until terrainLastActiveWPIndex
            var speed = routeSpecifications.surveySpeed
            // Waypoints up to and including the first active index, and after the last, fly at the
            // user maximum speed. With first = 2 and last = 5, only indexes 3, 4 and 5 use the
            // survey speed.
            if (i <= terrainFirstActiveWPIndex || i > terrainLastActiveWPIndex) {
                speed = routeSpecifications.userSurveyParameters.userMaximumSpeed
            }
            if (isNewLocWithinLimitsRet(candidateLoc)) {
                cumCandidateLocs = if (isActiveWaypoint) {
                    cumCandidateLocs.plus(
                            MMEWaypoint(
                                    candidateLoc,
                                    speed,
                                    false,
                                    false,
                                    routeSpecifications.cornerRadius,
                                    emptyList(),
                                    routeSpecifications.passToPassDistance.toInt(),
                                    mappedTarget
                            )
                    )
                } else {
                    cumCandidateLocs.plus(
                            MMEWaypoint(
                                    candidateLoc,
                                    speed,
                                    false,
                                    false,
                                    routeSpecifications.cornerRadius,
                                    emptyList(),
                                    0,
                                    mappedTarget
                            )
                    )
                }

                Timber.tag("TESTINGLIMIT").d("TAWaypointGenerator: addLoc with alt = ${candidateLoc.altitude}, inputTarget = ${profileData.inputOriginIndexesForReducedWPIndexes[i]}, cornerTarget = $mappedTarget")
            } else {
                // Stops at the first location outside the limits, so the result is always a prefix
                // of the reduced locations. Later locations within the limits are dropped too.
                break
            }
        }
        return cumCandidateLocs
    }
}
