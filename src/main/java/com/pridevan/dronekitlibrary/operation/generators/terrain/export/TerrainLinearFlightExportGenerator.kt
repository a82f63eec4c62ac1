/*
 * Turns a terrain profile into a linear survey route by walking reducedATLLocations in order and
 * stopping the whole route at the first location that fails the inherited isNewLocWithinLimitsRet
 * check. Locations inside the active span fly at surveySpeed. If a next location exists, the leg
 * to it is split into extra points every passToPassDistance, with altitudes taken from the leg's
 * straight slope. Locations before or after the span use userMaximumSpeed. Every waypoint carries
 * an Int from the inherited savedFlatSurveyCornerTargets, looked up through the profile's map from
 * reduced index to input index.
 */
package com.pridevan.dronekitlibrary.operation.generators.terrain.export

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.operation.generators.terrain.TerrainFlightGenerator
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypoint
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.terrainaware.profiler.TerrainProfileData

class TerrainLinearFlightExportGenerator(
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
     * Each active location with a next one is replaced by its leg steps, or added alone when its
     * leg is shorter than one pass-to-pass distance. Every other location is added as a single
     * waypoint.
     */
    override fun addTerrainSurveyWaypoints(flatFlight: MMEFlight, profileData: TerrainProfileData): List<MMEWaypoint> {
        var mutableListWPs: List<MMEWaypoint> = listOf()
        (0 until profileData.reducedATLLocations.size).forEach { thisATLWPIndex ->
            val thisATLWPLocation = profileData.reducedATLLocations[thisATLWPIndex]
            // until excludes terrainLastActiveWPIndex. With first 2 and last 5, only indexes 2, 3
            // and 4 fly at surveySpeed and get leg steps, while index 5 is handled like the
            // lead-in and lead-out locations.
            val isWithinATLWPs = (thisATLWPIndex in profileData.terrainFirstActiveWPIndex until profileData.terrainLastActiveWPIndex)
            val speed =
                if (isWithinATLWPs) {
                    routeSpecifications.surveySpeed
                } else {
                    // Locations before or after the active span use the user's maximum speed
                    // instead of surveySpeed.
                    routeSpecifications.userSurveyParameters.userMaximumSpeed
                }
            // Reduced indexes are translated back to the input index they came from before reading
            // savedFlatSurveyCornerTargets, whose value becomes the waypoint's final argument.
            val linearFlightWPIndex =
                profileData.inputOriginIndexesForReducedWPIndexes[thisATLWPIndex]
            val flatSurveyWPInitialBearing = savedFlatSurveyCornerTargets[linearFlightWPIndex]
            if (isWithinATLWPs) {
                // The final location has no following leg, so it is added on its own even inside
                // the active span.
                if (thisATLWPIndex < profileData.reducedATLLocations.size - 1) {
                    val next = profileData.reducedATLLocations[thisATLWPIndex + 1]
                    val legDistance = next.distance(thisATLWPLocation)
                    // toInt truncates. A 95 m leg with passToPassDistance 30 gives 3 steps, at 0,
                    // 30 and 60 m, and the point at 95 m is the next location, added on the next
                    // iteration.
                    val legSteps = (legDistance / routeSpecifications.passToPassDistance).toInt()
                    val heading = thisATLWPLocation.getDegreeAzimuth(next)
                    // Metres of climb per metre of ground distance, e.g. 100 m to 119 m over 95 m
                    // gives 0.2. A zero-length leg gives legSteps 0, so the slope is not used in
                    // that case.
                    val slopeValue = (next.altitude - thisATLWPLocation.altitude) / legDistance
                    if (legSteps >= 1) {
                        // split the leg into pass-to-pass sized steps following the terrain slope
                        mutableListWPs = mutableListWPs.plus(
                            iterateThroughDistanceSteps(
                                0,
                                legSteps,
                                slopeValue,
                                thisATLWPLocation,
                                heading,
                                speed,
                                flatSurveyWPInitialBearing
                            )
                        )
                    } else {
                        // A leg shorter than one pass-to-pass distance gets no steps, so only its
                        // start location is added.
                        val thisLocWithinRoadDistanceLimitAndConstraints =
                            isNewLocWithinLimitsRet(thisATLWPLocation)

                        if (thisLocWithinRoadDistanceLimitAndConstraints) {
                            mutableListWPs = mutableListWPs.plus(
                                MMEWaypoint(
                                    thisATLWPLocation,
                                    speed,
                                    false, false, routeSpecifications.cornerRadius,
                                    listOf(), 0, flatSurveyWPInitialBearing
                                )
                            )
                        } else {
                            // forEach is inline, so this return leaves addTerrainSurveyWaypoints
                            // itself and drops every later location; the route ends at the first
                            // location outside the limits.
                            return mutableListWPs
                        }
                    }
                } else {
                    val thisLocWithinRoadDistanceLimitAndConstraints =
                        isNewLocWithinLimitsRet(thisATLWPLocation)
                    if (thisLocWithinRoadDistanceLimitAndConstraints) {
                        mutableListWPs = mutableListWPs.plus(
                            MMEWaypoint(
                                thisATLWPLocation,
                                speed,
                                false, false, routeSpecifications.cornerRadius,
                                listOf(), 0, flatSurveyWPInitialBearing
                            )
                        )
                    } else {
                        return mutableListWPs
                    }
                }
            } else {
                val thisLocWithinRoadDistanceLimitAndConstraints =
                    isNewLocWithinLimitsRet(thisATLWPLocation)
                if (thisLocWithinRoadDistanceLimitAndConstraints) {
                    mutableListWPs = mutableListWPs.plus(
                        MMEWaypoint(
                            thisATLWPLocation,
                            speed,
                            false, false, routeSpecifications.cornerRadius,
                            listOf(), 0, flatSurveyWPInitialBearing
                        )
                    )
                } else {
                    return mutableListWPs
                }
            }
        }
        return mutableListWPs
    }

    /**
     * Recursively emits one waypoint per step index from thisStepIndex up to maxSteps - 1,
     * stopping at the first point that fails the limit check; recursion depth equals the number of
     * steps. When it stops early, only this leg's remaining steps are lost, and the caller still
     * moves on to the next location.
     */
    private fun iterateThroughDistanceSteps(
        thisStepIndex: Int,
        maxSteps : Int,
        slopeValue: Double,
        thisATLWPLocation: MMELocation,
        bearing: Double,
        speed: Double,
        flatSurveyWPInitialBearing: Int
    ): List<MMEWaypoint> {
        var mutableListWPs: List<MMEWaypoint> = listOf()
        // Step 0 lies at distance 0, so the first waypoint of each stepped leg sits on the leg's
        // start location.
        val thisStepDistance = thisStepIndex * routeSpecifications.passToPassDistance
        val thisWPLocation = thisATLWPLocation.remoteLoc(thisStepDistance,bearing)
        // Altitude follows the straight slope from the leg start. With start altitude 100, slope
        // 0.2 and step 2 of 30 m, the point is 60 m along at 112.
        val altitudeDifference= thisATLWPLocation.altitude + thisStepDistance * slopeValue
        val adjustedForTerrainWPLocation = MMELocation(thisWPLocation, altitudeDifference)

        var nextStepIndex = thisStepIndex
        val thisLocWithinRoadDistanceLimitAndConstraints =
            isNewLocWithinLimitsRet(adjustedForTerrainWPLocation)
        if (thisLocWithinRoadDistanceLimitAndConstraints) {
            mutableListWPs = mutableListWPs.plus(
                MMEWaypoint(
                    adjustedForTerrainWPLocation,
                    routeSpecifications.surveySpeed,
                    false, false, routeSpecifications.cornerRadius,
                    listOf(), 0, flatSurveyWPInitialBearing
                )
            )
            // Recursion continues only after a step passes the limit check, so a failing step ends
            // this leg's steps.
            nextStepIndex++
            if (nextStepIndex < maxSteps) {
                mutableListWPs = mutableListWPs.plus(
                    iterateThroughDistanceSteps(nextStepIndex, maxSteps, slopeValue, thisATLWPLocation, bearing, speed, flatSurveyWPInitialBearing)
                )
            }
        }
        return mutableListWPs
    }
}
