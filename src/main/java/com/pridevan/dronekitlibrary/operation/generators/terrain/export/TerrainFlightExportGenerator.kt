/*
 * Turns the reduced terrain-following locations of a survey flight into a waypoint list for
 * export, keeping only the part of the route's middle that lies inside the survey boundary
 * polygon. addTerrainSurveyWaypoints runs three phases in order: beginning locations, then
 * boundary-aware middle segments, then final locations. The middle phase checks whether each
 * segment's ends are inside the boundary and hands the segment to one of four helpers. Those
 * helpers split the segment where it crosses the boundary, interpolate altitude there, and fill in
 * photo points at pass-to-pass spacing. Every candidate location must first pass the base class's
 * isNewLocWithinLimitsRet, and routeSpecifications and missionState also come from the base class.
 */
package com.pridevan.dronekitlibrary.operation.generators.terrain.export

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.containsLocation
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.operation.generators.terrain.TerrainFlightGenerator
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypoint
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypointAction
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.terrainaware.profiler.TerrainProfileData

import timber.log.Timber

/**
 * Adds no state of its own and passes every constructor argument unchanged to
 * TerrainFlightGenerator.
 */
class TerrainFlightExportGenerator(flatFlight: MMEFlight,
                                   terrainProfileData: TerrainProfileData,
                                   mission: MMEMissionState,
                                   startingDroneLoc: MMELocation,
                                   homeLocInit: MMELocation,
                                   routeSpecifications: RouteSpecifications,
                                   camera: MMECamera)
    : TerrainFlightGenerator(
        flatFlight,
        terrainProfileData,
        mission,
        startingDroneLoc,
        homeLocInit,
        routeSpecifications,
        camera) {

    /**
     * The three phases split the reduced locations by index. For example, with 10 locations, first
     * active 2 and last active 6: the beginning phase covers 0..2, the middle phase covers
     * segments 2-3 through 5-6, and the final phase covers 7..9.
     */
    override fun addTerrainSurveyWaypoints(
        flatFlight: MMEFlight,
        profileData: TerrainProfileData
    ): List<MMEWaypoint> {
        val waypoints = mutableListOf<MMEWaypoint>()

        waypoints += addBeginningWaypoints(0, profileData)

        val first = profileData.terrainFirstActiveWPIndex

        Timber.tag("TESTINGLIMIT").d("TAExport addMiddleWaypoints")
        // Starts at the first active index even though the beginning phase already placed that
        // location, because the segment helpers emit only points after a segment's start (except
        // at boundary crossings).
        waypoints += addMiddleWaypoints(
            first,
            profileData
        )

        Timber.tag("TESTINGLIMIT").d("TAExport addFinalWaypoints")
        // The +1 skips the last active location, which the middle phase already added as the end
        // of its final segment.
        waypoints += addFinalWaypoints(
            profileData.terrainLastActiveWPIndex + 1,
            profileData
        )

        return waypoints
    }

    /**
     * Walks forward recursively from currentI and adds a photo waypoint for each location up to
     * and including terrainFirstActiveWPIndex.
     */
    private fun addBeginningWaypoints(
        currentI: Int,
        terrainProfileData: TerrainProfileData
    ): List<MMEWaypoint> {
        val waypoints = mutableListOf<MMEWaypoint>()

        // A rejected location ends the whole phase, so no later beginning location is added even
        // if it would pass.
        if (isNewLocWithinLimitsRet(terrainProfileData.reducedATLLocations[currentI])) {
            Timber.tag("TESTINGLIMIT").d("AddBeginningWaypoints for currentI $currentI, is under limit")

            // Only this phase stamps missionState.targetRouteLocationIndex on its waypoints; every
            // other phase passes 0 in that position.
            waypoints += MMEWaypoint(
                location = terrainProfileData.reducedATLLocations[currentI],
                velocityToThisWaypoint = routeSpecifications.surveySpeed,
                false,
                false,
                routeSpecifications.cornerRadius,
                actions = listOf(MMEWaypointAction.TakePhoto),
                0,
                routeLocationTargetIndex = missionState.targetRouteLocationIndex,
            )

            // Uses <= so that the first active index is itself included in this phase.
            if (currentI + 1 <= terrainProfileData.terrainFirstActiveWPIndex) {
                return waypoints + addBeginningWaypoints(
                    currentI + 1,
                    terrainProfileData
                )
            }
        }
        return waypoints
    }

    /**
     * Handles one segment (currentI, currentI + 1) per call and then recurses to the next segment,
     * concatenating the results. Index currentI + 1 must exist. The recursion keeps it at or below
     * terrainLastActiveWPIndex, but the first call relies on the first active index not being the
     * last location.
     */
    private fun addMiddleWaypoints(
        currentI: Int,
        terrainProfileData: TerrainProfileData
    ): List<MMEWaypoint> {

        val waypoints = mutableListOf<MMEWaypoint>()
        Timber.tag("TESTINGLIMIT").d("addMiddleWaypoints for currentI $currentI")

        // This guard only covers currentI; the read of currentI + 1 below has no guard of its own.
        if (currentI >= terrainProfileData.reducedATLLocations.size) return listOf()

        val oneLoc = terrainProfileData.reducedATLLocations[currentI]
        val twoLoc = terrainProfileData.reducedATLLocations[currentI + 1]

        // The two containment tests pick one of four cases: both ends inside, leaving, entering,
        // or both ends outside with a possible pass through the boundary.
        if (routeSpecifications.boundaryLocations.containsLocation(oneLoc)) {
            if (routeSpecifications.boundaryLocations.containsLocation(twoLoc)) {

                //Both inside
                Timber.tag("TESTINGLIMIT").d("addMiddleWaypoints addBoth inside")
                waypoints += addBothInside(
                    currentI,
                    oneLoc,
                    twoLoc,
                    currentI + 1,
                    terrainProfileData
                )
                // The recursion continues whether or not this segment produced any waypoints. It
                // stops once the segment end reaches terrainLastActiveWPIndex, so with first 2 and
                // last 5 the segments processed are 2-3, 3-4 and 4-5.
                if (currentI + 1 < terrainProfileData.terrainLastActiveWPIndex) {
                    return waypoints + addMiddleWaypoints(currentI + 1, terrainProfileData)
                }

            } else {

                //One in one out
                Timber.tag("TESTINGLIMIT").d("addMiddleWaypoints addExiting")
                waypoints += addExiting(
                    currentI,
                    oneLoc,
                    twoLoc
                )
                if (currentI + 1 < terrainProfileData.terrainLastActiveWPIndex) {
                    return waypoints + addMiddleWaypoints(currentI + 1, terrainProfileData)
                }

            }
        } else {
            if (routeSpecifications.boundaryLocations.containsLocation(twoLoc)) {

                //One out one in
                Timber.tag("TESTINGLIMIT").d("addMiddleWaypoints addEntering")
                waypoints += addEntering(
                    currentI,
                    oneLoc,
                    twoLoc
                )
                if (currentI + 1 < terrainProfileData.terrainLastActiveWPIndex) {
                    return waypoints + addMiddleWaypoints(currentI + 1, terrainProfileData)
                }

            } else {

                //Both outside
                Timber.tag("TESTINGLIMIT").d("addMiddleWaypoints addBothOutside")
                waypoints += addBothOutside(
                    currentI,
                    oneLoc,
                    twoLoc
                )
                if (currentI + 1 < terrainProfileData.terrainLastActiveWPIndex) {
                    return waypoints + addMiddleWaypoints(currentI + 1, terrainProfileData)
                }

            }
        }

        return waypoints
    }

    /**
     * Adds the trailing locations from currentI to the end of the list as waypoints without
     * actions. Like the beginning phase, it stops at the first location that
     * isNewLocWithinLimitsRet rejects.
     */
    private fun addFinalWaypoints(
        currentI: Int,
        terrainProfileData: TerrainProfileData
    ): List<MMEWaypoint> {
        val waypoints = mutableListOf<MMEWaypoint>()

        // When the last active index is already the final location, currentI equals the size and
        // this phase adds nothing.
        if (currentI >= terrainProfileData.reducedATLLocations.size) return listOf()
        Timber.tag("TESTINGLIMIT").d("addMiddleWaypoints addFinalWaypoints")
        if (isNewLocWithinLimitsRet(terrainProfileData.reducedATLLocations[currentI])){
            waypoints += MMEWaypoint(
                location = terrainProfileData.reducedATLLocations[currentI],
                velocityToThisWaypoint = routeSpecifications.surveySpeed,
                false,
                false,
                routeSpecifications.cornerRadius,
                actions = emptyList(),
                0,
                0,
            )

            if (currentI + 1 < terrainProfileData.reducedATLLocations.size) {
                return waypoints + addFinalWaypoints(
                    currentI + 1,
                    terrainProfileData
                )
            }
        }

        return waypoints
    }

    /**
     * Emits the interior photo points between the two inside ends, then the segment end itself.
     * The start is left out because the previous segment or the beginning phase already added it.
     */
    private fun addBothInside(
        currentI: Int,
        oneLoc: MMELocation,
        twoLoc: MMELocation,
        currentIOne: Int,
        terrainProfileData: TerrainProfileData
    ): List<MMEWaypoint> {
        val waypoints = mutableListOf<MMEWaypoint>()

        // The interval helper returns only points strictly between the ends, so twoLoc is added
        // separately below.
        val betweenLocations = mutableListOf(oneLoc, twoLoc)
        waypoints += iterateThroughInsideWaypoints(
            0,
            getLocationsForDistanceIntervalInBetweenEntryExit(locations = betweenLocations)
        )

        // The end waypoint is gated here on its own. An end that is rejected drops only this
        // waypoint, because addMiddleWaypoints still moves on to the next segment.
        if (isNewLocWithinLimitsRet(twoLoc)) {
            // A segment end whose reduced index appears in inputIndexesInReduced gets no photo
            // action. Any other end gets a TakePhoto action.
            if (terrainProfileData.inputIndexesInReduced.contains(currentIOne)) {
                waypoints += MMEWaypoint(
                    location = twoLoc,
                    velocityToThisWaypoint = routeSpecifications.surveySpeed,
                    false,
                    false,
                    routeSpecifications.cornerRadius,
                    actions = emptyList(),
                    0,
                    0,
                )
            } else {
                waypoints += MMEWaypoint(
                    location = twoLoc,
                    velocityToThisWaypoint = routeSpecifications.surveySpeed,
                    false,
                    false,
                    routeSpecifications.cornerRadius,
                    actions = listOf(MMEWaypointAction.TakePhoto),
                    0,
                    0,
                )
            }
        }
        return waypoints
    }

    /**
     * Handles a segment with both ends outside the boundary that may still cut across it. The
     * result is the entry, the interior points and the exit (all with photos), then the outside
     * end without a photo.
     */
    private fun addBothOutside(
        currentI: Int,
        oneLoc: MMELocation,
        twoLoc: MMELocation,
    ): MutableList<MMEWaypoint> {
        val waypoints = mutableListOf<MMEWaypoint>()

        // bothIfOne is passed as true here and in the other crossing helpers; this method accepts
        // only a null result or exactly two crossing points.
        val intersectionLocations = MMEIntersectionHandler.intersections(
            routeSpecifications.boundaryLocations,
            mutableListOf(oneLoc, twoLoc),
            bothIfOne = true
        )

        // A null result is treated as no crossing: only the outside end is added, so the drone
        // flies straight through without photos.
        if (intersectionLocations == null) {

            if (isNewLocWithinLimitsRet(twoLoc)) {
                waypoints += MMEWaypoint(
                    location = twoLoc,
                    velocityToThisWaypoint = routeSpecifications.surveySpeed,
                    false,
                    false,
                    routeSpecifications.cornerRadius,
                    actions = emptyList(),
                    0,
                    0,
                )
            }


        } else if (intersectionLocations.size == 2) {

            // Reached only with exactly two crossings, and index 0 is treated as the entry. Any
            // other non-null count makes the method return an empty list for this segment.
            val entryLoc = makeAdjustedLocationAltitude(
                intersectionLocations[0],
                oneLoc,
                twoLoc
            )

            val exitLoc = makeAdjustedLocationAltitude(
                intersectionLocations[1],
                oneLoc,
                twoLoc
            )


            // Each later waypoint is nested under the previous one's limit check. A rejected entry
            // drops everything, and a rejected exit drops the exit and twoLoc but keeps the
            // interior points already added.
            if (isNewLocWithinLimitsRet(entryLoc)) {

                waypoints += MMEWaypoint(
                    location = entryLoc,
                    velocityToThisWaypoint = routeSpecifications.surveySpeed,
                    false,
                    false,
                    routeSpecifications.cornerRadius,
                    actions = listOf(MMEWaypointAction.TakePhoto),
                    0,
                    0,
                )


                val betweenLocations = mutableListOf(entryLoc, exitLoc)
                waypoints += iterateThroughInsideWaypoints(
                    0,
                    getLocationsForDistanceIntervalInBetweenEntryExit(locations = betweenLocations)
                )

                if (isNewLocWithinLimitsRet(exitLoc)) {
                    waypoints += MMEWaypoint(
                        location = exitLoc,
                        velocityToThisWaypoint = routeSpecifications.surveySpeed,
                        false,
                        false,
                        routeSpecifications.cornerRadius,
                        actions = listOf(MMEWaypointAction.TakePhoto),
                        0,
                        0,
                    )

                    if (isNewLocWithinLimitsRet(twoLoc)) {
                        waypoints += MMEWaypoint(
                            location = twoLoc,
                            velocityToThisWaypoint = routeSpecifications.surveySpeed,
                            false,
                            false,
                            routeSpecifications.cornerRadius,
                            actions = emptyList(),
                            0,
                            0,
                        )
                    }
                }
            }
        }
        return waypoints
    }

    /**
     * Handles a segment that starts inside and ends outside. It adds interior photo points from
     * the inside start up to the crossing, the crossing itself with a photo, then the outside end
     * without a photo.
     */
    private fun addExiting(
        currentI: Int,
        oneLoc: MMELocation,
        twoLoc: MMELocation,
    ): List<MMEWaypoint> {
        val waypoints = mutableListOf<MMEWaypoint>()

        val intersectionLocations = MMEIntersectionHandler.intersections(
            routeSpecifications.boundaryLocations,
            mutableListOf(oneLoc, twoLoc),
            bothIfOne = true
        )

        when {
            intersectionLocations == null -> {
                return listOf()
            }
            // Exactly one crossing is required; any other count, like null, contributes no
            // waypoints for this segment.
            intersectionLocations.size != 1 -> {
                return listOf()
            }
            else -> {
                val exitLoc = makeAdjustedLocationAltitude(
                    intersectionLocations[0],
                    oneLoc,
                    twoLoc
                )

                // oneLoc itself is not re-added, because it was emitted as the end of the previous
                // segment.
                val betweenLocations = mutableListOf(oneLoc, exitLoc)
                waypoints += iterateThroughInsideWaypoints(
                    0,
                    getLocationsForDistanceIntervalInBetweenEntryExit(locations = betweenLocations)
                )

                if (isNewLocWithinLimitsRet(exitLoc)) {
                    waypoints += MMEWaypoint(
                        location = exitLoc,
                        velocityToThisWaypoint = routeSpecifications.surveySpeed,
                        false,
                        false,
                        routeSpecifications.cornerRadius,
                        actions = listOf(MMEWaypointAction.TakePhoto),
                        0,
                        0,
                    )

                    // twoLoc lies outside the boundary, so it carries no photo action. It is added
                    // only if the exit waypoint was accepted.
                    if (isNewLocWithinLimitsRet(twoLoc)) {
                        waypoints += MMEWaypoint(
                            location = twoLoc,
                            velocityToThisWaypoint = routeSpecifications.surveySpeed,
                            false,
                            false,
                            routeSpecifications.cornerRadius,
                            actions = emptyList(),
                            0,
                            0,
                        )
                    }
                }
            }
        }

        return waypoints
    }

    /**
     * Handles a segment that starts outside and ends inside: the crossing with a photo, then
     * interior photo points, then the inside end with a photo.
     */
    private fun addEntering(
        currentI: Int,
        oneLoc: MMELocation,
        twoLoc: MMELocation,
    ): List<MMEWaypoint> {
        val waypoints = mutableListOf<MMEWaypoint>()

        val intersectionLocations = MMEIntersectionHandler.intersections(
            routeSpecifications.boundaryLocations,
            mutableListOf(oneLoc, twoLoc),
            bothIfOne = true
        )

        when {
            intersectionLocations == null -> {
                return listOf()
            }
            // Exactly one crossing is required; any other count, like null, contributes no
            // waypoints for this segment.
            intersectionLocations.size != 1 -> {
                return listOf()
            }
            else -> {
                val entryLoc = makeAdjustedLocationAltitude(
                    intersectionLocations[0],
                    oneLoc,
                    twoLoc
                )

                if (isNewLocWithinLimitsRet(entryLoc)) {
                    waypoints += MMEWaypoint(
                        location = entryLoc,
                        velocityToThisWaypoint = routeSpecifications.surveySpeed,
                        false,
                        false,
                        routeSpecifications.cornerRadius,
                        actions = listOf(MMEWaypointAction.TakePhoto),
                        0,
                        0,
                    )


                    // The interior points run from the crossing, not from oneLoc, so no photos
                    // fall on the outside part of the segment.
                    val betweenLocations = mutableListOf(entryLoc, twoLoc)
                    waypoints += iterateThroughInsideWaypoints(
                        0,
                        getLocationsForDistanceIntervalInBetweenEntryExit(locations = betweenLocations)
                    )

                    // This inside end always gets TakePhoto; unlike addBothInside, it does not
                    // check inputIndexesInReduced.
                    if (isNewLocWithinLimitsRet(twoLoc)) {
                        waypoints += MMEWaypoint(
                            location = twoLoc,
                            velocityToThisWaypoint = routeSpecifications.surveySpeed,
                            false,
                            false,
                            routeSpecifications.cornerRadius,
                            actions = listOf(MMEWaypointAction.TakePhoto),
                            0,
                            0,
                        )
                    }
                }
            }
        }

        return waypoints
    }

    /**
     * Recursively turns locations from currentI onward into photo waypoints, stopping at the first
     * location that isNewLocWithinLimitsRet rejects. An empty list gives an empty result.
     */
    private fun iterateThroughInsideWaypoints(
        currentI: Int,
        locations: List<MMELocation>
    ): List<MMEWaypoint> {
        val waypoints = mutableListOf<MMEWaypoint>()

        if (locations.isEmpty()) return listOf()

        if (isNewLocWithinLimitsRet(locations[currentI])) {
            waypoints += MMEWaypoint(
                location = locations[currentI],
                velocityToThisWaypoint = routeSpecifications.surveySpeed,
                false,
                false,
                routeSpecifications.cornerRadius,
                actions = listOf(MMEWaypointAction.TakePhoto),
                0,
                0,
            )

            // Recursion ends after the last element, so each accepted location appears exactly
            // once and in order.
            if (currentI + 1 < locations.size) {
                return waypoints + iterateThroughInsideWaypoints(
                    currentI + 1,
                    locations
                )
            }
        }

        return waypoints
    }

    // Points every pass-to-pass distance between the two ends, with altitude interpolated linearly
    private fun getLocationsForDistanceIntervalInBetweenEntryExit(locations: List<MMELocation>) : List<MMELocation> {
        // Requires at least two locations and uses only the first two. The ends themselves are
        // never returned.
        val betweenWaypointLocations = mutableListOf<MMELocation>()

        val startLoc = locations[0]
        val endLoc = locations[1]
        val distance = startLoc.distance(endLoc)
        val climbRate = (endLoc.altitude - startLoc.altitude) / distance
        val bearing = startLoc.getDegreeAzimuth(endLoc)
        // The k-th point is placed at k times passToPassDistance along the bearing. For example,
        // with a distance of 25 and a spacing of 10, points are placed at 10 and 20, and 30 fails
        // the strict less-than test.
        var nextDistance = routeSpecifications.passToPassDistance
        var cumultativeDistance = 1.0
        // An end exactly on a multiple is excluded. With a distance of 20 and a spacing of 10,
        // only the point at 10 is returned, and a spacing at or beyond the distance gives an empty
        // list.
        var keepLooking = nextDistance < distance
        while (keepLooking) {
            val latLong = startLoc.remoteLoc(nextDistance, bearing)
            // Altitude grows in proportion to the distance travelled. For example, going from 50
            // to 80 over 25 gives a climb rate of 1.2, so the point at 10 is at altitude 62.
            val cumultativeAltitude = startLoc.altitude + (nextDistance * climbRate)
            betweenWaypointLocations.add(
                MMELocation(
                    mmeLocation = latLong,
                    altitude = cumultativeAltitude
                )
            )
            // The counter starts at 1.0 and is incremented before multiplying, so the second point
            // lands at 2 times the spacing.
            cumultativeDistance += 1
            nextDistance = cumultativeDistance * routeSpecifications.passToPassDistance
            keepLooking = nextDistance < distance
        }

        return betweenWaypointLocations
    }


    // Altitude at the intersection, interpolated linearly between the segment ends
    private fun makeAdjustedLocationAltitude(
        intersectionLoc: MMELocation,
        oneLoc: MMELocation,
        twoLoc: MMELocation
    ): MMELocation {
        // The intersection's own altitude is discarded. For example, if the ends are at 50 and 80
        // and 100 apart, a crossing 40 from oneLoc gets 50 + 0.3 × 40 = 62.
        val distance = oneLoc.distance(twoLoc)
        val climbRate = (twoLoc.altitude - oneLoc.altitude) / distance
        val flightDistance = intersectionLoc.distance(oneLoc)
        val revisedAlt = oneLoc.altitude + (climbRate * flightDistance)
        return MMELocation(intersectionLoc, revisedAlt)
    }

}
