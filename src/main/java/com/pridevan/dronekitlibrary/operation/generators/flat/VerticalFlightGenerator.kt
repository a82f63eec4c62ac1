/*
 * Builds the waypoint sequence for a survey flown across a series of planes: a climb above the
 * take-off point, an approach to the first survey location, one waypoint per surveyed route
 * location, and a return leg to home at safe altitude. The route locations are expected to be the
 * planes in planeFlights concatenated in order, so a running counter over the planes doubles as an
 * index into routeSpecifications.route. Resumption after an abandonment is driven by
 * missionState.targetRouteLocationIndex together with the last abandonment location. Every builder
 * appends one heading per waypoint it emits to yawAngles, and only makeAboveTakeOffWaypoint clears
 * that list, so it must run first.
 */
package com.pridevan.dronekitlibrary.operation.generators.flat

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.findPlaneAzimuths
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypoint
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypointAction
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import timber.log.Timber

open class VerticalFlightGenerator(
    planeFlightsInit: List<List<MMELocation>>,
    missionState: MMEMissionState,
    startingDroneLoc: MMELocation,
    homeLocInit: MMELocation,
    routeSpecifications: RouteSpecifications
) : BasicFlightGenerator(missionState, startingDroneLoc, homeLocInit, routeSpecifications) {
    /**
     * Survey locations grouped by plane; their sizes are summed to map a plane to its route
     * indices.
     */
    var planeFlights: List<List<MMELocation>> = planeFlightsInit
    /**
     * One azimuth per plane, derived from the boundary locations; makeSurveyWaypoints emits
     * nothing unless this has exactly as many entries as planeFlights.
     */
    var planeAzimuths: List<Double> = routeSpecifications.boundaryLocations.findPlaneAzimuths()
    /**
     * Headings gathered in waypoint order across all the make* calls, normalised where the code
     * applies fixDegreeToZeroTo360.
     */
    var yawAngles = mutableListOf<Double>()

    /**
     * The climb waypoint sits directly over the current drone position at safe altitude and faces
     * the first survey location, which may be a resume point rather than the route start.
     */
    override fun makeAboveTakeOffWaypoint(): MMEWaypoint {
        // Resetting here is what stops headings from an earlier generation leaking into this one.
        yawAngles.clear()
        val safeAltitude = routeSpecifications.userSurveyParameters.safeAltitude
        Timber.tag("testingbush:").d("addFirstWaypoint(): firstAltitude = ${safeAltitude}")
        val safeAltitudeStartingLoc = currDroneLoc
            .let { MMELocation(it,safeAltitude) }
        // just face in direction of the next surface
        val flightYaw = safeAltitudeStartingLoc.getDegreeAzimuth(findFirstSurveyWaypointLocation())

        // survey surface azimuth rotated by 90°
        val rotatedAzimuth =
            convertAzimuthToSurfaceOrthogonal(planeAzimuths[findStartingSurfacePlaneAzimuthIndex()])
        // Fly sideways unless the shortest turn from the travel heading to the surface-facing
        // heading is clockwise; an exact 180° difference also counts as sideways.
        val flySideways = !isClockwiseRotation(flightYaw, rotatedAzimuth)
        yawAngles.add(flightYaw)
        return MMEWaypoint(
            location = safeAltitudeStartingLoc,
            velocityToThisWaypoint = routeSpecifications.userSurveyParameters.userMaximumSpeed,
            flySidewaysToThisWaypoint = false,
            flyUpToThisWaypoint = true,
            cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
            actions = listOf(),
            takePhotosFromThisWaypoint = 0,
            routeLocationTargetIndex = missionState.targetRouteLocationIndex,
            headingToThisWaypoint = flightYaw,
            flySideways
        )
    }

    /**
     * Finds which plane holds the target route index, but only when resuming after an abandonment
     * at a target strictly inside the route. For example, with planes of sizes 4 and 3 and a
     * target of 5, plane 0 covers indices 0 to 3 (3 < 5, so the running index becomes 4) and plane
     * 1 covers 4 to 6, so 1 is returned.
     */
    private fun findStartingSurfacePlaneAzimuthIndex(): Int {
        if (missionState.abandonmentLocations.lastOrNull() != null && missionState.targetRouteLocationIndex > 0 && missionState.targetRouteLocationIndex < routeSpecifications.route.size) {
            var runningIndex = 0
            planeFlights.forEachIndexed { planeIndex, planeSurvey ->
                if (runningIndex + planeSurvey.size - 1 >= missionState.targetRouteLocationIndex) {
                    return planeIndex
                } else {
                    runningIndex += planeSurvey.size
                }
            }
        }
        // Used for a fresh start, a target of 0, or a target beyond the summed plane sizes.
        return 0
    }

    /**
     * Returns at most one waypoint: safe altitude above the first survey location, where the drone
     * pauses, focuses and pauses again before the survey starts.
     */
    override fun makeApproachWaypoints(): List<MMEWaypoint> {
        Timber.tag("testingBush:").d("addApproachWaypoints()")
        // An empty route or a target past its end yields no approach, which also keeps
        // findFirstSurveyWaypointLocation from indexing past the route.
        if (routeSpecifications.route.isNotEmpty() && missionState.targetRouteLocationIndex < routeSpecifications.route.size) {
            val firstLocation = findFirstSurveyWaypointLocation()
            val droneHeadingToThisWaypoint = currDroneLoc.getDegreeAzimuth(firstLocation)

            // survey surface azimuth rotated by 90°
            val rotatedAzimuth =
                convertAzimuthToSurfaceOrthogonal(planeAzimuths[findStartingSurfacePlaneAzimuthIndex()])
            val flySideways = !isClockwiseRotation(droneHeadingToThisWaypoint, rotatedAzimuth)

            val safeAltitudeRestartLoc = firstLocation
                .let {
                    MMELocation(
                        it, routeSpecifications.userSurveyParameters.safeAltitude
                    )
                }
            Timber.tag("testingBush:").d("add safeAltitudeRestartLoc altitude = ${safeAltitudeRestartLoc.altitude}")

            // The stored yaw is the surface-facing heading, while the waypoint's own heading is
            // the travel heading from the current drone position.
            yawAngles.add(GeoUtilities.fixDegreeToZeroTo360(rotatedAzimuth))
            return listOf(
                MMEWaypoint(
                    location = safeAltitudeRestartLoc,
                    velocityToThisWaypoint = routeSpecifications.surveySpeed,
                    flySidewaysToThisWaypoint = false,
                    flyUpToThisWaypoint = false,
                    cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
                    actions = listOf(
                        MMEWaypointAction.Pause(2),
                        MMEWaypointAction.FocusAtThisWaypoint,
                        MMEWaypointAction.Pause(2)
                    ),
                    takePhotosFromThisWaypoint = 0,
                    routeLocationTargetIndex = missionState.targetRouteLocationIndex,
                    headingToThisWaypoint = droneHeadingToThisWaypoint,
                    flySideways
                )
            )
        } else {
            return listOf()
        }
    }

    /**
     * Without an abandonment this is a copy of the target route location. When resuming at a
     * target above 0, the abandonment point is projected onto the segment from the previous route
     * location to the target, falling back to the abandonment point itself when no projection is
     * found.
     */
    override fun findFirstSurveyWaypointLocation(): MMELocation {
        var effectiveDroneStartingLoc: MMELocation = MMELocation(
            routeSpecifications.route[missionState.targetRouteLocationIndex],
            routeSpecifications.route[missionState.targetRouteLocationIndex].altitude
        )
        // With no abandonment recorded, or with a target of 0, the copy of the target location is
        // used unchanged.
        val abandonmentLoc = missionState.abandonmentLocations.lastOrNull() ?: return effectiveDroneStartingLoc
        // work out where to return to. If this is a simple single surface survey we will return to the very start
        if (missionState.targetRouteLocationIndex > 0) {
            val route = mutableListOf(
                // take away 1 to include the first route location
                routeSpecifications.route[missionState.targetRouteLocationIndex - 1],
                // we get to include route location as the cross section in case it is perfectly on the line
                routeSpecifications.route[missionState.targetRouteLocationIndex]
            )
            effectiveDroneStartingLoc = MMEIntersectionHandler.closestLocation(
                route,
                abandonmentLoc
            ) ?: abandonmentLoc
            // allow 3 metres tolerance to establish if we are exactly on the line
            // if we are then we can assume safe to return to original target.
            if (effectiveDroneStartingLoc.haversineDistance(
                    routeSpecifications.route[missionState.targetRouteLocationIndex]
                ) < 3.0
            ) {
                // Snap to the exact route location so the survey resumes at its original target.
                effectiveDroneStartingLoc = routeSpecifications.route[missionState.targetRouteLocationIndex]
            }
        }

        Timber.tag("testingVertical:").d("first waypoint location altitude = ${effectiveDroneStartingLoc.altitude}" )
        return effectiveDroneStartingLoc
    }

    /**
     * Emits one waypoint per route location from the target index onwards, walking plane by plane,
     * and stops a plane early at its first location that fails the limits check.
     */
    override fun makeSurveyWaypoints(): List<MMEWaypoint> {
        var surveyWaypoints = listOf<MMEWaypoint>()
        // Starts at -1 so that the first increment makes it 0; after each increment it equals the
        // route index of the current location.
        var cumulativeOffsetCount = -1
        // Mismatched azimuth and plane counts, or an empty route, give an empty survey.
        if ((planeAzimuths.size == planeFlights.size) && routeSpecifications.route.isNotEmpty()) {
            planeFlights.forEachIndexed { planeSurveyIndex, planeSurvey ->
                val surfaceAzimuth = planeAzimuths[planeSurveyIndex]
                // The sideways flag for the whole plane compares its surface-facing heading with
                // the next plane's; the last plane compares it with the heading from the final
                // route location to home.
                val flySideways = if (planeSurveyIndex < planeFlights.size - 1) {
                    !isClockwiseRotation(
                        convertAzimuthToSurfaceOrthogonal(surfaceAzimuth),
                        convertAzimuthToSurfaceOrthogonal(planeAzimuths[planeSurveyIndex + 1]),
                    )
                } else {
                    !isClockwiseRotation(
                        convertAzimuthToSurfaceOrthogonal(surfaceAzimuth),
                        routeSpecifications.route.lastOrNull()?.getDegreeAzimuth(homeLoc) ?: 0.0
                    )
                }
                // Declared inside the per-plane loop, so it resets for each plane and marks the
                // first waypoint actually emitted for that plane, including one reached after
                // skipped locations.
                var surveyFollowingWP = true

                for (surveyLocationIndex in planeSurvey.indices) {
                    cumulativeOffsetCount += 1
                    // Locations before the resume target are counted but not flown.
                    if (cumulativeOffsetCount < missionState.targetRouteLocationIndex) {
                        continue // to next waypoint in survey
                    }

                    val location = routeSpecifications.route[cumulativeOffsetCount]
                    // stop surveying this plane once a location is outside the limits
                    if (!isNewLocWithinLimitsRet(location)) {
                        // Advances the counter past the plane's remaining locations so the next
                        // plane's first increment lands on its own start; with a plane of 5
                        // failing at index 2, the counter gains 2 and now points at the plane's
                        // last location.
                        cumulativeOffsetCount += planeSurvey.size - 1 - surveyLocationIndex
                        break
                    }

                    // survey surface azimuth rotated by 90°
                    var droneHeadingToThisWaypoint = convertAzimuthToSurfaceOrthogonal(surfaceAzimuth)
                    // Only the first emitted waypoint of each plane has fly-sideways and ascend
                    // false. Every later one defaults to true for both.
                    var flySidewaysLoop = !surveyFollowingWP
                    // On every plane except the last, the final two locations turn to face the
                    // next plane's boundary location, provided one exists.
                    if (planeSurveyIndex + 1 < planeFlights.size && surveyLocationIndex >= planeSurvey.size - 2){
                        // face the boundary location of the next plane
                        if(planeSurveyIndex + 1 < routeSpecifications.boundaryLocations.size){
                            droneHeadingToThisWaypoint = location.getDegreeAzimuth(routeSpecifications.boundaryLocations[planeSurveyIndex + 1])
                            flySidewaysLoop = false
                        }
                    }
                    // Those same final two locations of non-final planes never fly sideways, even
                    // when no boundary location was available to redirect the heading.
                    if(planeFlights.size > 0 && planeSurveyIndex < planeFlights.size - 1 && surveyLocationIndex > planeSurvey.size-3){
                        flySidewaysLoop = false
                    }

                    // only first waypoint initially not flowing by the surveyFollowingWP
                    var ascendToThisWaypoint = !surveyFollowingWP

                    // ascend at the last location of each plane
                    if (surveyLocationIndex == planeSurvey.size-1) {
                        // Ascend is forced on at the last location of each plane, even when it is
                        // also the first emitted one.
                        ascendToThisWaypoint = true
                    }

                    Timber.tag("TestingBush:").d(
                        "addSurveyWaypoints() altitude = ${location.altitude.toInt()}, droneHeadingToThisWaypoint: " +
                                "${(GeoUtilities.fixDegreeToZeroTo360(droneHeadingToThisWaypoint))}, " +
                                "flySideways = $flySidewaysLoop ascendToThisWaypoint = ${ascendToThisWaypoint}"
                    )
                    yawAngles.add((GeoUtilities.fixDegreeToZeroTo360(droneHeadingToThisWaypoint)))

                    // The target index recorded is the next route index, so a resume starts after
                    // this location.
                    surveyWaypoints = surveyWaypoints + MMEWaypoint(
                        location = location,
                        velocityToThisWaypoint = routeSpecifications.surveySpeed,
                        flySidewaysToThisWaypoint = flySidewaysLoop,
                        flyUpToThisWaypoint = ascendToThisWaypoint,
                        cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
                        actions = listOf(),
                        takePhotosFromThisWaypoint = 0,
                        routeLocationTargetIndex = cumulativeOffsetCount + 1,
                        headingToThisWaypoint = droneHeadingToThisWaypoint,
                        flySideways
                    )
                    surveyFollowingWP = false
                }
            }
        }
        return surveyWaypoints
    }

    /**
     * Adds 90° to the plane azimuth, and a further 180° when the camera-facing flag is set, before
     * the final wrap; an azimuth of 10 gives 100, or 280 with the flag.
     */
    fun convertAzimuthToSurfaceOrthogonal(orthogonalAzimuth: Double): Double{
        var rotatedAzimuth = orthogonalAzimuth + 90
        if(routeSpecifications.userSurveyParameters.cameraFacingAzimuthRHR){
            rotatedAzimuth += (180)
        }
        return GeoUtilities.fixDegreeToZeroTo360(rotatedAzimuth)
    }

    /**
     * Heads home from the last survey waypoint's position. The steps are an optional climb in
     * place, a 5 metre step towards home at safe altitude, the intermediate waypoints from
     * makeWPsBetweenLocs, and a final waypoint above home.
     */
    override fun makeReturnWaypoints(lastWaypoint: MMEWaypoint): List<MMEWaypoint> {
        var returnWaypoints = listOf<MMEWaypoint>()

        // if the last waypoint isn't at safe altitude, climb to safe altitude above it
        val finishingNonSafeInterimAltitudeLoc = lastWaypoint.location
        val droneHeadingToThisWaypoint =
            finishingNonSafeInterimAltitudeLoc.getDegreeAzimuth(homeLoc)
        val safeAltitudeFinishingLoc = MMELocation(
            finishingNonSafeInterimAltitudeLoc,
            routeSpecifications.userSurveyParameters.safeAltitude
        )
        // The in-place climb is added only when the last waypoint is not already at exactly the
        // safe altitude.
        if (finishingNonSafeInterimAltitudeLoc.altitude != routeSpecifications.userSurveyParameters.safeAltitude) {
            yawAngles.add((droneHeadingToThisWaypoint))
            returnWaypoints = returnWaypoints + MMEWaypoint(
                location = safeAltitudeFinishingLoc,
                velocityToThisWaypoint = routeSpecifications.userSurveyParameters.userMaximumSpeed,
                flySidewaysToThisWaypoint = false,
                flyUpToThisWaypoint = false,
                cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
                actions = listOf(),
                takePhotosFromThisWaypoint = 0,
                routeLocationTargetIndex = routeSpecifications.route.size-1,
                headingToThisWaypoint = droneHeadingToThisWaypoint
            )

        }
        // move 5 metres towards home at safe altitude
        val droneYawToHomeStart = safeAltitudeFinishingLoc
            .remoteLoc(
                (5.0),
                droneHeadingToThisWaypoint
            )

        yawAngles.add((droneHeadingToThisWaypoint))
        returnWaypoints = returnWaypoints + MMEWaypoint(
            location = droneYawToHomeStart,
            velocityToThisWaypoint = routeSpecifications.userSurveyParameters.userMaximumSpeed,
            flySidewaysToThisWaypoint = false,
            flyUpToThisWaypoint = false,
            cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
            actions = listOf(),
            takePhotosFromThisWaypoint = 0,
            routeLocationTargetIndex = routeSpecifications.route.size-1,
            headingToThisWaypoint = droneHeadingToThisWaypoint
        )

        // These intermediate waypoints add no entries to yawAngles in this method.
        returnWaypoints = returnWaypoints + makeWPsBetweenLocs(
            droneYawToHomeStart,
            homeLoc,
            routeSpecifications.route.size,
            routeSpecifications.userSurveyParameters.safeAltitude,
            routeSpecifications.userSurveyParameters.userMaximumSpeed
        )

        // final waypoint above home at safe altitude
        val droneYawToHomeFinish =
            MMELocation(homeLoc, routeSpecifications.userSurveyParameters.safeAltitude)

        // The final waypoint reuses the heading computed at the survey's end rather than
        // recomputing one at home.
        yawAngles.add((droneHeadingToThisWaypoint))
        returnWaypoints = returnWaypoints + MMEWaypoint(
            location = droneYawToHomeFinish,
            velocityToThisWaypoint = routeSpecifications.userSurveyParameters.userMaximumSpeed,
            flySidewaysToThisWaypoint = false,
            flyUpToThisWaypoint = false,
            cornerRadiusToAndFromThisWaypoint = routeSpecifications.cornerRadius,
            actions = listOf(),
            takePhotosFromThisWaypoint = 0,
            routeLocationTargetIndex = routeSpecifications.route.size-1,
            headingToThisWaypoint = droneHeadingToThisWaypoint
        )

        return returnWaypoints
    }

    /**
     * True when turning clockwise from one heading to the other is strictly shorter than turning
     * anticlockwise; ties at 0° and 180° return false.
     */
    fun isClockwiseRotation(from: Double, to: Double): Boolean {
        val circle = 360.0
        // Clockwise sweep, assuming both angles lie within 0 to 360: from 350 to 10 gives 20,
        // while from 10 to 350 gives 340.
        val first = (to - from + circle) % circle
        val second = (circle - first) % circle
        // From 350 to 10 the anticlockwise sweep is 340, so 20 < 340 and the rotation is
        // clockwise.
        return first < second
    }
}
