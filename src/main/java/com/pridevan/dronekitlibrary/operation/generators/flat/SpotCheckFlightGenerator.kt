/*
 * Turns the basic flight from BasicFlightGenerator into a spot-check flight: SpotCheckAlgorithm
 * gets the basic waypoints' locations and route target indexes, and its spot locations become the
 * new waypoint list. generateFlight must fill inputSurveyCornerTargets before makeSpotChek runs,
 * since each new waypoint looks up its target index there through inputOriginIndexes. Positions
 * listed in flightWaypointIndexes take a photo, except the first and last spot; the rest are plain
 * pass-through waypoints. The list ends at the first spot outside the limits.
 */
package com.pridevan.dronekitlibrary.operation.generators.flat

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypoint
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypointAction
import com.pridevan.dronekitlibrary.routecreators.upandoveralgorithms.SpotCheckAlgorithm
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import timber.log.Timber

class SpotCheckFlightGenerator(
        missionState: MMEMissionState,
        startingDroneLoc: MMELocation,
        homeLocInit: MMELocation,
        routeSpecifications: RouteSpecifications,
        val spotCheckAlgorithm: SpotCheckAlgorithm
): BasicFlightGenerator(
        missionState,
        startingDroneLoc,
        homeLocInit,
        routeSpecifications
) {

    override suspend fun generateFlight(): MMEFlight {

        // basic generation, then condense:
        val basicFlight = super.generateFlight()

        // A fresh list drops targets left from any earlier run, so entry n matches waypoint n of
        // this basic flight.
        spotCheckAlgorithm.inputSurveyCornerTargets = ArrayList()
        spotCheckAlgorithm.inputSurveyCornerTargets.addAll(basicFlight.waypoints.map { it.routeLocationTargetIndex } )

        return makeSpotChek(basicFlight)
    }

    private fun makeSpotChek(
            flight: MMEFlight
    ): MMEFlight {
        var spotWaypoints = listOf<MMEWaypoint>()

        // Passes the basic waypoint locations in flight order with the safe and spot altitudes;
        // the algorithm then fills spotChecks, flightWaypointIndexes and inputOriginIndexes, which
        // the loop below reads.
        spotCheckAlgorithm.findSpotsChecks(flight.waypoints.map{ wp -> wp.location }.toMutableList(), routeSpecifications.userSurveyParameters.safeAltitude, routeSpecifications.userSurveyParameters.spotAltitude)

        // spotCounter walks flightWaypointIndexes one entry per matched spot, so those indexes
        // must rise in the same order as i to be matched.
        var spotCounter= 0
        // Becomes the index after the last photo spot and is used as surveyingEndsIndex; it stays
        // 0 if no photo is taken.
        var spotLastIndex= 0

        Timber.tag("TESTINGLIMIT").d("SpotWaypointMissionGenerator: spotCheckAlgorithm: inputOriginIndexes = ${spotCheckAlgorithm.inputOriginIndexes}")

        for (i in 0 until spotCheckAlgorithm.spotChecks.size) {
            val key = spotCheckAlgorithm.flightWaypointIndexes[spotCounter]

            val potentialSpotLoc = spotCheckAlgorithm.spotChecks[i]

            if (isNewLocWithinLimitsRet(potentialSpotLoc)) {

                // Maps this spot back to the basic waypoint it came from, so it can take over that
                // waypoint's route target index.
                val origin = spotCheckAlgorithm.inputOriginIndexes[i]
                val basicRouteTargetIndex = spotCheckAlgorithm.inputSurveyCornerTargets[origin]

                if (key == i) {

                    // A listed index at the first or last spot gets a waypoint without a photo,
                    // yet still moves spotCounter on.
                    if (key == 0 || key == spotCheckAlgorithm.spotChecks.size - 1) {
                        spotWaypoints += MMEWaypoint(
                                location = potentialSpotLoc,
                                velocityToThisWaypoint = routeSpecifications.userSurveyParameters.userMaximumSpeed,
                                flySidewaysToThisWaypoint = false,
                                flyUpToThisWaypoint = false,
                                cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
                                actions = emptyList(),
                                takePhotosFromThisWaypoint = 0,
                                routeLocationTargetIndex = basicRouteTargetIndex
                        )
                        Timber.tag("TESTINGSpot").d("flightWaypointIndex = $key, for i $i, which isn't a spot, so add basic. Usually for the above take off location.")
                    }
                    else {
                        Timber.tag("TESTINGSpot").d("flightWaypointIndex = $key, which equals current spot check index, so add Shoot!")
                        // A photo at the final spot leaves spotLastIndex unchanged; for example, a
                        // photo at i = 5 of 8 spots sets it to 6.
                        if (i != spotCheckAlgorithm.spotChecks.size - 1) {
                            spotLastIndex = i + 1
                        }

                        spotWaypoints += MMEWaypoint(
                                location = potentialSpotLoc,
                                velocityToThisWaypoint = routeSpecifications.userSurveyParameters.userMaximumSpeed,
                                flySidewaysToThisWaypoint = false,
                                flyUpToThisWaypoint = false,
                                cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
                                actions = listOf(
                                        MMEWaypointAction.Pause( 2),
                                        MMEWaypointAction.TakePhoto,
                                        MMEWaypointAction.Pause( 2)
                                ),
                                takePhotosFromThisWaypoint = 0,
                                routeLocationTargetIndex = basicRouteTargetIndex
                        )
                    }

                    // Advances only on a match, so the next listed index is compared with the
                    // following spots.
                    spotCounter += 1
                }
                else {
                    Timber.tag("TESTINGSpot").d("flightWaypointIndex = $key and $i, which isn't a spot wp, so add basic")
                    // An unlisted spot still becomes a waypoint so the path passes through it, but
                    // with no actions.
                    spotWaypoints += MMEWaypoint(
                            location = potentialSpotLoc,
                            velocityToThisWaypoint = routeSpecifications.userSurveyParameters.userMaximumSpeed,
                            flySidewaysToThisWaypoint = false,
                            flyUpToThisWaypoint = false,
                            cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
                            actions = emptyList(),
                            takePhotosFromThisWaypoint = 0,
                            routeLocationTargetIndex = basicRouteTargetIndex
                    )
                }
            } else
                break

        }

        // surveyingStartsIndex is copied unchanged from the basic flight, while surveyingEndsIndex
        // comes from the spot loop.
        return MMEFlight(
                waypoints = spotWaypoints,
                surveyingStartsIndex = flight.surveyingStartsIndex,
                surveyingEndsIndex = spotLastIndex,
                isMissionCutOff = spotWaypoints.size < spotCheckAlgorithm.spotChecks.size,
                userSurveyParameters = routeSpecifications.userSurveyParameters,
                routeSpecifications = routeSpecifications
        )
    }

}
