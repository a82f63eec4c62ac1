/*
 * Builds a video route that records only across the active span of the terrain profile. Locations
 * before terrainFirstActiveWPIndex are added plainly, and the first active location starts
 * recording. iterateThroughProfilePoints then walks each active leg, inserting boundary crossings
 * from MMEIntersectionHandler before each leg end, with altitudes interpolated along the leg. The
 * walk stops at the first point that fails the inherited limits check, and the route's last
 * waypoint so far is then replaced by a copy carrying EndVideoRecording; when the walk added
 * nothing, the copy is added after it instead. Locations after terrainLastActiveWPIndex are
 * appended without limit checks.
 */
package com.pridevan.dronekitlibrary.operation.generators.terrain.export

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.operation.generators.terrain.TerrainFlightGenerator
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypoint
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypointAction
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.terrainaware.profiler.TerrainProfileData

class TerrainVideoFlightExportGenerator(
    flatFlight: MMEFlight,
    terrainProfileData: TerrainProfileData,
    mission: MMEMissionState,
    startingDroneLoc: MMELocation,
    homeLocInit: MMELocation,
    routeSpecifications: RouteSpecifications,
    camera: MMECamera
) :
    TerrainFlightGenerator(
        flatFlight,
        terrainProfileData,
        mission,
        startingDroneLoc,
        homeLocInit,
        routeSpecifications,
        camera
    ) {

    override fun addTerrainSurveyWaypoints(
        flatFlight: MMEFlight,
        profileData: TerrainProfileData
    ): List<MMEWaypoint> {
        var mutableListWPs: List<MMEWaypoint> = listOf()

        // maxWPs counts the lead-in locations, indexes 0 until terrainFirstActiveWPIndex; with 0
        // this loop adds nothing.
        val maxWPs = profileData.terrainFirstActiveWPIndex
        (0 until maxWPs).forEach {
            mutableListWPs = mutableListWPs.plus(
                MMEWaypoint(
                    profileData.reducedATLLocations[it],
                    routeSpecifications.surveySpeed,
                    false, false, routeSpecifications.cornerRadius,
                    listOf(), 0, 0
                )
            )
        }
        // terrainFirstActiveWPIndex has to index an existing location here.
        mutableListWPs = mutableListWPs.plus(
            MMEWaypoint(
                profileData.reducedATLLocations[profileData.terrainFirstActiveWPIndex],
                routeSpecifications.surveySpeed,
                false, false, routeSpecifications.cornerRadius,
                listOf(MMEWaypointAction.StartVideoRecording), 0, 0
            )
        )
        // The walk starts at the already added first active location, so it contributes only
        // points after it.
        val activeWPs = iterateThroughProfilePoints(profileData.terrainFirstActiveWPIndex, profileData)
        mutableListWPs =
            mutableListWPs.plus(activeWPs)
        // replace the last active waypoint with one that ends the recording, keeping the start one
        val lastHalfPass = mutableListWPs.last()
        // With an empty walk, lastHalfPass is the StartVideoRecording waypoint, so the route ends
        // up with two waypoints at that location.
        if (activeWPs.isNotEmpty()) {
            mutableListWPs = mutableListWPs.dropLast(1)
        }
        mutableListWPs = mutableListWPs.plus(
            MMEWaypoint(
                lastHalfPass.location,
                routeSpecifications.surveySpeed,
                false, false, routeSpecifications.cornerRadius,
                listOf(MMEWaypointAction.EndVideoRecording), 0, 0
            )
        )
        (profileData.terrainLastActiveWPIndex + 1 until profileData.reducedATLLocations.size).forEach {
            // Locations after terrainLastActiveWPIndex are added even when the walk stopped early.
            // Active locations between the stop and the span end are then absent, while later ones
            // still appear.
            mutableListWPs = mutableListWPs.plus(
                MMEWaypoint(
                    profileData.reducedATLLocations[it],
                    routeSpecifications.surveySpeed,
                    false, false, routeSpecifications.cornerRadius,
                    listOf(), 0, 0
                )
            )
        }
        return mutableListWPs
    }


    /**
     * Adds the boundary crossings and then the end location of the leg from thisIndex to thisIndex
     * + 1, then recurses to the next leg; recursion depth equals the number of legs walked.
     */
    private fun iterateThroughProfilePoints(
        thisIndex: Int,
        profileData: TerrainProfileData
    ): List<MMEWaypoint> {
        var mutableListWPs: List<MMEWaypoint> = listOf()
        // Stops at the last active index, or at the final location, which has no next leg. With
        // first 2 and last 5, the legs walked are 2 to 3, 3 to 4 and 4 to 5.
        if (thisIndex >= profileData.terrainLastActiveWPIndex|| thisIndex>=profileData.reducedATLLocations.size-1) {
            return mutableListWPs

        }
        val priorLocation = profileData.reducedATLLocations[thisIndex]
        val thisLocation = profileData.reducedATLLocations[thisIndex + 1]

        mutableListWPs = mutableListWPs.plus(addIntersections(priorLocation, thisLocation))

        // Crossings of this leg are kept even if its end location fails. A failing end stops the
        // whole walk, while a failing crossing only cuts the remaining crossings of that leg.
        val thisLocWithinRoadDistanceLimitAndConstraints =
            isNewLocWithinLimitsRet(thisLocation)
        if (thisLocWithinRoadDistanceLimitAndConstraints) {
            mutableListWPs = mutableListWPs.plus(
                MMEWaypoint(
                    thisLocation,
                    routeSpecifications.surveySpeed,
                    false, false, routeSpecifications.cornerRadius,
                    listOf(), 0, 0
                )
            )
            return mutableListWPs.plus(
                iterateThroughProfilePoints(
                    thisIndex + 1,
                    profileData
                )
            )
        } else {
            return mutableListWPs
        }
    }

    private fun addIntersections(
        priorLocation: MMELocation,
        thisLocation: MMELocation
    ): List<MMEWaypoint> {
        var mutableListWPs: List<MMEWaypoint> = listOf()
        val mutableList = mutableListOf(
            priorLocation,
            thisLocation
        )
        // The leg is passed as a two-point list together with boundaryLocations; a null result
        // means no crossings and yields an empty list.
        val intersections =
            MMEIntersectionHandler.intersections(
                routeSpecifications.boundaryLocations,
                mutableList, true
            )
        if (intersections != null) {
            return iterateThroughIntersections(
                0,
                priorLocation,
                thisLocation,
                intersections
            )
        } else {
            return mutableListWPs
        }
    }

    /**
     * Recursively turns each crossing, in the order returned, into a waypoint, stopping at the
     * first one outside the limits and dropping the crossings after it.
     */
    private fun iterateThroughIntersections(
        thisIndex: Int,
        priorLocation: MMELocation,
        thisLocation: MMELocation,
        intersections: List<MMELocation>
    ): List<MMEWaypoint> {
        var mutableListWPs: List<MMEWaypoint> = listOf()
        if (thisIndex >= intersections.size) {
            return listOf()
        }

        // The crossing takes its altitude from the straight slope between the leg's two locations,
        // measured from priorLocation.
        val thisIntersection =
            makeAdjustedLocationAltitude(
                intersections[thisIndex],
                priorLocation,
                thisLocation
            )

        val isWithinMissionLimit = isNewLocWithinLimitsRet(thisIntersection)
        if (isWithinMissionLimit) {
            mutableListWPs = mutableListWPs.plus(
                MMEWaypoint(
                    thisIntersection,
                    routeSpecifications.surveySpeed,
                    false, false, routeSpecifications.cornerRadius,
                    listOf(), 0, 0
                )
            )

            return mutableListWPs.plus(
                iterateThroughIntersections(
                    thisIndex + 1,
                    priorLocation,
                    thisLocation,
                    intersections
                )
            )

        } else {
            return mutableListWPs
        }
    }


    /**
     * Replaces only the altitude: start altitude plus ground distance from thisLocation times the
     * leg slope. For a 50 m leg from 200 m down to 190 m, a crossing 20 m along gets 196 m.
     */
    private fun makeAdjustedLocationAltitude(
        adjustedForTerrainLocation: MMELocation,
        thisLocation: MMELocation,
        nextLocation: MMELocation
    ): MMELocation {
        val legDistance = thisLocation.distance(nextLocation)
        val legSlope = (nextLocation.altitude - thisLocation.altitude) / legDistance
        val adjustedLegDistance = adjustedForTerrainLocation.distance(thisLocation)
        val altitudeDifference = (thisLocation.altitude + adjustedLegDistance * legSlope)
        return MMELocation(adjustedForTerrainLocation, altitudeDifference)
    }
}
