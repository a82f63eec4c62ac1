/*
 * Builds a video route along the terrain profile that places each reducedATLLocations entry once.
 * StartVideoRecording and EndVideoRecording are attached where an index equals
 * terrainFirstActiveWPIndex or terrainLastActiveWPIndex. Between the second location and the last
 * active index, a location where the path turns by 5 degrees or more is bracketed by one extra
 * point on the incoming leg and one on the outgoing leg. Each extra point takes its altitude from
 * makeAdjustedLocationAltitude along its leg. No location here is checked against mission limits,
 * and every waypoint uses surveySpeed, cornerRadius and 0 for its last two arguments.
 */
package com.pridevan.dronekitlibrary.operation.generators.terrain.export

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.operation.generators.terrain.TerrainFlightGenerator
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypoint
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypointAction
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.terrainaware.profiler.TerrainProfileData
import kotlin.math.abs

class TerrainLinearVideoOperatorExportGenerator(
    flatFlight: MMEFlight,
    terrainProfileData: TerrainProfileData,
    missionState: MMEMissionState,
    startingDroneLoc: MMELocation,
    homeLocInit: MMELocation,
    routeSpecifications: RouteSpecifications,
    camera: MMECamera
) :
    TerrainFlightGenerator(
        flatFlight,
        terrainProfileData,
        missionState,
        startingDroneLoc,
        homeLocInit,
        routeSpecifications,
        camera
    ) {

    /**
     * Builds the route from the first location, then the interior locations up to
     * terrainLastActiveWPIndex, then every location after it. There must be at least one location.
     * The range stops before the final location, so only the trailing loop adds it, with
     * EndVideoRecording when terrainLastActiveWPIndex is the last index. With
     * terrainFirstActiveWPIndex 0, the first location carries StartVideoRecording.
     */
    override fun addTerrainSurveyWaypoints(
        flatFlight: MMEFlight,
        profileData: TerrainProfileData
    ): List<MMEWaypoint> {
        var mutableListWPs: List<MMEWaypoint> = listOf()

        // maxWPs is the final index, not a count; the interior walk stops before it because each
        // interior point needs a next location.
        val maxWPs = profileData.reducedATLLocations.size - 1
        mutableListWPs = mutableListWPs.plus(
            MMEWaypoint(
                profileData.reducedATLLocations[0],
                routeSpecifications.surveySpeed,
                false, false, routeSpecifications.cornerRadius,
                if (profileData.terrainFirstActiveWPIndex == 0) listOf(MMEWaypointAction.StartVideoRecording) else listOf(),
                0, 0
            )
        )
        // each point needs a prior point, so the walk starts at the second location
        (1 until maxWPs).forEach {  thisIndex ->
            if (thisIndex > profileData.terrainLastActiveWPIndex) {
                // return@forEach only skips this index, acting as continue; indexes past
                // terrainLastActiveWPIndex are left for the trailing loop.
                return@forEach
            }
            val priorLocation = profileData.reducedATLLocations[thisIndex - 1]
            val thisLocation = profileData.reducedATLLocations[thisIndex]
            val nextLocation = profileData.reducedATLLocations[thisIndex + 1]
            val legOneAngle = priorLocation.getDegreeAzimuth(thisLocation)
            val legTwoAngle = thisLocation.getDegreeAzimuth(nextLocation)
            // The heading difference is taken in absolute value, so a turn either way counts. Legs
            // at 90 and 93 degrees differ by 3 and keep a single waypoint, while 90 and 100 get
            // the corner points below.
            if (abs(GeoUtilities.getHeadingDiff(legOneAngle, legTwoAngle)) < 5.0) {
                // The last-active check comes first, so an index that is both first and last
                // active carries only EndVideoRecording.
                if (thisIndex == profileData.terrainLastActiveWPIndex) {
                    mutableListWPs = mutableListWPs.plus(
                        MMEWaypoint(
                            thisLocation,
                            routeSpecifications.surveySpeed,
                            false, false, routeSpecifications.cornerRadius,
                            listOf(MMEWaypointAction.EndVideoRecording), 0, 0
                        )
                    )
                } else if (thisIndex == profileData.terrainFirstActiveWPIndex) {
                    mutableListWPs = mutableListWPs.plus(
                        MMEWaypoint(
                            thisLocation,
                            routeSpecifications.surveySpeed,
                            false, false, routeSpecifications.cornerRadius,
                            listOf(MMEWaypointAction.StartVideoRecording), 0, 0
                        )
                    )
                } else {
                    mutableListWPs = mutableListWPs.plus(
                        MMEWaypoint(
                            thisLocation,
                            routeSpecifications.surveySpeed,
                            false, false, routeSpecifications.cornerRadius,
                            listOf(), 0, 0
                        )
                    )
                }
            } else {
                // sharp turn: add a point before and after the corner to smooth it
                val legOneDistance = priorLocation.distance(thisLocation)
                val legTwoDistance = thisLocation.distance(nextLocation)

                // Legs up to 23 m use a third of their length and longer legs a fixed 10 m, so the
                // offset is always shorter than the leg. An 18 m leg gives 6 m and a 40 m leg
                // gives 10 m.
                val legOneStepDistance = if (legOneDistance <= 23.0) {
                    (legOneDistance / 3.0)
                } else {
                    10.0
                }
                // Reversing leg one's azimuth places the extra point back along the incoming leg,
                // before the corner.
                val backAngle = GeoUtilities.fixDegreeToZeroTo360(legOneAngle + 180)
                val firstStepBackward =
                    thisLocation.remoteLoc(legOneStepDistance, backAngle)
                // Altitude is interpolated from priorLocation along leg one. With prior at 100 m,
                // corner at 112 m, a 40 m leg and a 10 m step, the point is 30 m from prior at 109
                // m.
                val adjustedForTerrainBackwardWPLocation =
                    makeAdjustedLocationAltitude(firstStepBackward, priorLocation, thisLocation)
                mutableListWPs = mutableListWPs.plus(
                    MMEWaypoint(
                        adjustedForTerrainBackwardWPLocation,
                        routeSpecifications.surveySpeed,
                        false, false, routeSpecifications.cornerRadius,
                        listOf(), 0, 0
                    )
                )
                // Waypoints go in flight order: the incoming extra point, the corner with any
                // recording action, then the outgoing extra point.
                if (thisIndex == profileData.terrainLastActiveWPIndex) {
                    mutableListWPs = mutableListWPs.plus(
                        MMEWaypoint(
                            thisLocation,
                            routeSpecifications.surveySpeed,
                            false, false, routeSpecifications.cornerRadius,
                            listOf(MMEWaypointAction.EndVideoRecording), 0, 0
                        )
                    )
                } else if (thisIndex == profileData.terrainFirstActiveWPIndex) {
                    mutableListWPs = mutableListWPs.plus(
                        MMEWaypoint(
                            thisLocation,
                            routeSpecifications.surveySpeed,
                            false, false, routeSpecifications.cornerRadius,
                            listOf(MMEWaypointAction.StartVideoRecording), 0, 0
                        )
                    )
                } else {
                    mutableListWPs = mutableListWPs.plus(
                        MMEWaypoint(
                            thisLocation,
                            routeSpecifications.surveySpeed,
                            false, false, routeSpecifications.cornerRadius,
                            listOf(), 0, 0
                        )
                    )
                }
                val legTwoStepDistance = if (legTwoDistance <= 23.0) {
                    (legTwoDistance / 3.0)
                } else {
                    10.0
                }
                // The forward point is measured from the corner along leg two, so its altitude is
                // interpolated from thisLocation toward nextLocation.
                val firstStepForward = thisLocation.remoteLoc(legTwoStepDistance, legTwoAngle)
                val adjustedForTerrainForwardWPLocation =
                    makeAdjustedLocationAltitude(firstStepForward, thisLocation, nextLocation)
                mutableListWPs = mutableListWPs.plus(
                    MMEWaypoint(
                        adjustedForTerrainForwardWPLocation,
                        routeSpecifications.surveySpeed,
                        false, false, routeSpecifications.cornerRadius,
                        listOf(), 0, 0
                    )
                )
            }
        }
        (minOf(profileData.terrainLastActiveWPIndex + 1, maxWPs).coerceAtLeast(1) until profileData.reducedATLLocations.size).forEach { i->
            mutableListWPs = mutableListWPs.plus(
                MMEWaypoint(
                    profileData.reducedATLLocations[i],
                    routeSpecifications.surveySpeed,
                    false, false, routeSpecifications.cornerRadius,
                    if (i == profileData.terrainLastActiveWPIndex) listOf(MMEWaypointAction.EndVideoRecording) else listOf(),
                    0, 0
                )
            )
        }
        // The trailing loop began at min(terrainLastActiveWPIndex + 1, maxWPs), at least 1, so no
        // index is added twice. With six locations and last active 3 it added indexes 4 and 5.
        // With last active 5 or more it added only index 5, which gets EndVideoRecording when it
        // equals the last active index.
        return mutableListWPs
    }

    /**
     * Keeps the point's position and replaces only its altitude. The new altitude is
     * thisLocation's altitude plus the point's ground distance from thisLocation times the slope
     * from thisLocation to nextLocation. The result matches the leg's slope only when the point
     * lies along that leg.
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
