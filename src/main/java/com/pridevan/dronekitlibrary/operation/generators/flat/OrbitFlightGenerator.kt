/*
 * Builds an orbit photo flight from the route locations: a hover above the drone at safe altitude,
 * an approach to the route location to target next, one photo waypoint per remaining route
 * location that turns toward a common center, a short climb back to safe altitude, and a return
 * home. These overrides of BasicFlightGenerator share missionState.targetRouteLocationIndex, which
 * chooses where the approach and the survey start. Each survey waypoint stores the index after its
 * own route location. Survey generation stops at the first route location that fails
 * isNewLocWithinLimitsRet.
 */
package com.pridevan.dronekitlibrary.operation.generators.flat

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.centerMass
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypoint
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypointAction
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import timber.log.Timber

/**
 * Orbit flight generator.
 *
 * @property centerLoc The centerMass of the boundary locations, or the first boundary location when there is none.
 */
class OrbitFlightGenerator(
        missionState: MMEMissionState,
        startingDroneLoc: MMELocation,
        homeLocInit: MMELocation,
        routeSpecifications: RouteSpecifications
): BasicFlightGenerator(
        missionState,
        startingDroneLoc,
        homeLocInit,
        routeSpecifications
) {

    /**
     * Counts altitude changes between consecutive route locations met in makeSurveyWaypoints, and
     * makeAboveTakeOffWaypoint resets it to 0; for example, route altitudes 30, 30, 45, 45, 60
     * raise it to 2.
     */
    private var currentPlaneIndex = 0
    /**
     * Every survey waypoint rotates to face this one point, so all photos aim at the same center;
     * with an empty boundary list, first() throws NoSuchElementException when the generator is
     * built.
     */
    private var centerLoc: MMELocation = routeSpecifications.boundaryLocations.centerMass()?: routeSpecifications.boundaryLocations.first()

    override fun makeAboveTakeOffWaypoint(): MMEWaypoint {
        // plane counting starts over with each generated flight
        currentPlaneIndex = 0
        // Hovers straight above the drone's current position at safe altitude, with zero speed to
        // it, and pauses on either side of a focus action; it keeps the current target index
        // because no route location has been flown yet.
        return MMEWaypoint(
                location = MMELocation(this.currDroneLoc, this.routeSpecifications.userSurveyParameters.safeAltitude),
                velocityToThisWaypoint = 0.0,
                flySidewaysToThisWaypoint = false,
                flyUpToThisWaypoint = false,
                cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
                actions = listOf(
                        MMEWaypointAction.Pause(2),
                        MMEWaypointAction.FocusAtThisWaypoint,
                        MMEWaypointAction.Pause(2)
                ),
                takePhotosFromThisWaypoint = 0,
                routeLocationTargetIndex = missionState.targetRouteLocationIndex
        )
    }

    /**
     * Make approach waypoints to the first survey location, plus a waypoint at safe altitude above it when its altitude differs.
     *
     * @return the approach waypoints, or an empty list when there is no route location left to target
     */
    override fun makeApproachWaypoints(): List<MMEWaypoint> {
        // A null or empty route produces no approach at all.
        return if (!routeSpecifications.route.isNullOrEmpty()) {
            // An index at or past route.size means every route location is already done, so there
            // is nothing to approach.
            if (missionState.targetRouteLocationIndex < routeSpecifications.route.size) {
                // Reads route[targetRouteLocationIndex] directly; the size check above keeps this
                // read in range.
                val firstSurveyWaypointLocation = findFirstSurveyWaypointLocation()

                // The transit flies at safe altitude and maximum user speed from wherever the
                // drone is now.
                val approachWaypoints = makeWPsBetweenLocs(
                        locA = currDroneLoc,
                        locB = firstSurveyWaypointLocation,
                        routeLocationTargetIndex = missionState.targetRouteLocationIndex,
                        altitude = routeSpecifications.userSurveyParameters.safeAltitude,
                        speed = routeSpecifications.userSurveyParameters.userMaximumSpeed
                )
                // Exact Double comparison; for example, with safe altitude 60 and a first location
                // at 40, a waypoint at 60 above that location is appended so the survey waypoint
                // then only has to descend.
                if (routeSpecifications.userSurveyParameters.safeAltitude != firstSurveyWaypointLocation.altitude) {
                    Timber.tag("testingorbit").d("pfMachine: OrbitWaypointMissionGenerator: safe altitude (${routeSpecifications.userSurveyParameters.safeAltitude}) != first waypoint altitude (${firstSurveyWaypointLocation.altitude})")
                    // List plus element builds a new list; approachWaypoints itself is not
                    // changed.
                    approachWaypoints + MMEWaypoint(
                            location = MMELocation(firstSurveyWaypointLocation, altitude = routeSpecifications.userSurveyParameters.safeAltitude),
                            velocityToThisWaypoint = routeSpecifications.userSurveyParameters.userMaximumSpeed,
                            flySidewaysToThisWaypoint = false,
                            flyUpToThisWaypoint = false,
                            cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
                            actions = listOf(
                                    MMEWaypointAction.Pause(2),
                                    MMEWaypointAction.FocusAtThisWaypoint,
                                    MMEWaypointAction.Pause(2)
                            ),
                            takePhotosFromThisWaypoint = 0,
                            routeLocationTargetIndex = missionState.targetRouteLocationIndex
                    )
                }
                else
                    approachWaypoints
            }
            else {
                emptyList()
            }
        }
        else {
            emptyList()
        }
    }

    override fun findFirstSurveyWaypointLocation(): MMELocation {
        Timber.tag("testingorbit").d("pfMachine: OrbitWaypointMissionGenerator: addRestartWaypoint: Don't add the ap loc, just go to the next survey corner location....")
        // Goes straight to the next route location with no extra approach point; throws
        // IndexOutOfBoundsException if the index is not below route.size, which
        // makeApproachWaypoints checks first.
        return routeSpecifications.route[missionState.targetRouteLocationIndex]
    }

    override fun makeSurveyWaypoints(): List<MMEWaypoint> {
        Timber.tag("TESTINGORBIT").d("OrbitFlightGenerator: makeSurveyWaypoints()")

        val surveyWaypoints = mutableListOf<MMEWaypoint>()

        // Resumes from the stored target index, so route locations before it are skipped.
        for (i in missionState.targetRouteLocationIndex until routeSpecifications.route.size) {
            // The i != 0 guard keeps route[i - 1] in range at the start of the route.
            if (i != 0 && routeSpecifications.route[i].altitude != routeSpecifications.route[i - 1].altitude) {
                ++currentPlaneIndex
            }

            val surveyCornerLoc = routeSpecifications.route[i]

            val distNext = if (i < routeSpecifications.route.size - 1) {
                val nextLoc = routeSpecifications.route[i + 1]
                nextLoc.distance(surveyCornerLoc)
            }
            else
                routeSpecifications.cornerRadius


            // The first location outside the limits ends the survey, and every later location is
            // dropped even if it lies within the limits.
            if (isNewLocWithinLimitsRet(surveyCornerLoc)) {
                // Azimuth from this corner to centerLoc, used by RotateAtThisWaypoint so the
                // camera faces the center before the photo.
                val headingToCenter = surveyCornerLoc.getDegreeAzimuth(centerLoc)
                Timber.tag("TESTINGORBIT").d("add orbitwaypoint for surveyCorner index = $i at altitude = ${surveyCornerLoc.altitude}")
                // The target index is i + 1; for example, starting at 3 on a 5-location route
                // gives waypoints tagged 4 and 5, so the last one equals route.size.
                surveyWaypoints += MMEWaypoint(
                        location = surveyCornerLoc,
                        velocityToThisWaypoint = routeSpecifications.userSurveyParameters.userMaximumSpeed,
                        flySidewaysToThisWaypoint = false,
                        flyUpToThisWaypoint = false,
                        cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
                        actions = listOf(
                                MMEWaypointAction.RotateAtThisWaypoint(headingToCenter),
                                MMEWaypointAction.Pause(2),
                                MMEWaypointAction.TakePhoto,
                                MMEWaypointAction.Pause(1)
                        ),
                        takePhotosFromThisWaypoint = 0,
                        routeLocationTargetIndex = i + 1
                )

            } else
                break

        }

        // add extra waypoint to get back to safe altitude
        val safeAltLoc = MMELocation(homeLoc, routeSpecifications.userSurveyParameters.safeAltitude)
        // No survey waypoint is added, for example when route[targetRouteLocationIndex] is
        // already outside the limits, so there is no extra waypoint either.
        if (surveyWaypoints.isEmpty()) return surveyWaypoints.toList()
        // Horizontal azimuth from the last survey waypoint toward home; the altitude on safeAltLoc
        // does not change the heading.
        val headingToHome = surveyWaypoints.last().location.getDegreeAzimuth(safeAltLoc)
        // Offsets the climb point 3.0 along the heading home, so the climb also starts moving
        // toward home.
        val upLoc = surveyWaypoints.last().location.remoteLoc(3.0, headingToHome)
        // A climb-only waypoint with no actions that keeps the last survey waypoint's target
        // index, so no further route location counts as done.
        val extraWaypoint = MMEWaypoint(
            location = MMELocation(upLoc, routeSpecifications.userSurveyParameters.safeAltitude),
            velocityToThisWaypoint = routeSpecifications.userSurveyParameters.userMaximumSpeed,
            flySidewaysToThisWaypoint = false,
            flyUpToThisWaypoint = false,
            cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
            actions = emptyList(),
            takePhotosFromThisWaypoint = 0,
            routeLocationTargetIndex = surveyWaypoints.last().routeLocationTargetIndex
        )
        Timber.tag("TESTINGORBIT").d("add extra waypoint to get back to safe altitude. headingtoHome = " + headingToHome + ". No actions.")
        surveyWaypoints += extraWaypoint
        // Returns a read-only copy so the caller cannot change the builder list.
        return surveyWaypoints.toList()
    }
    
    override fun makeReturnWaypoints(lastWaypoint: MMEWaypoint): List<MMEWaypoint> {
        /**
         * Not cut, this is normal finish
         */
        Timber.tag("WTF").d("addFinalWaypoint: mission is NOT cut off")
        val returnWaypoints = mutableListOf<MMEWaypoint>()
        val safeAltHomeLoc = MMELocation(homeLoc, routeSpecifications.userSurveyParameters.safeAltitude)
        // Transit home at the altitude the last waypoint already has; tagging these with
        // route.size marks the whole route as done.
        returnWaypoints += makeWPsBetweenLocs(
                locA = lastWaypoint.location,
                locB = homeLoc,
                routeLocationTargetIndex = routeSpecifications.route.size,
                altitude = lastWaypoint.location.altitude,
                speed = routeSpecifications.userSurveyParameters.userMaximumSpeed
        )
        // The final waypoint sits above home at safe altitude and keeps lastWaypoint's target
        // index rather than route.size.
        returnWaypoints += MMEWaypoint(
                location = safeAltHomeLoc,
                velocityToThisWaypoint = routeSpecifications.userSurveyParameters.userMaximumSpeed,
                flySidewaysToThisWaypoint = false,
                flyUpToThisWaypoint = false,
                cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
                actions = emptyList(),
                takePhotosFromThisWaypoint = 0,
                routeLocationTargetIndex = lastWaypoint.routeLocationTargetIndex
        )

        return returnWaypoints.toList()
    }


}
