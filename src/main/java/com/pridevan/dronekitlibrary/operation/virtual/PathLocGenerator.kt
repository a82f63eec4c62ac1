/*
 * Turns a list of virtual waypoints into the PathLoc sequence a path follower flies, adding
 * deceleration points, curved corners and slowed climbs between waypoints.
 * convertVirtualWaypointsToPathLocs drives the work: it builds a first entry, walks every interior
 * waypoint choosing an orbit, vertical, STI, straight or turning conversion, appends an entry for
 * the last waypoint, then fills each entry's distanceToNext. The helpers read and append to the
 * shared convertedPathLocs list, and makeTurning also rewrites the speed of its last entry, so
 * they run in waypoint order within one conversion. Altitudes of inserted points are linearly
 * interpolated along the leg they belong to.
 */
package com.pridevan.dronekitlibrary.operation.virtual

import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.operation.virtual.pathfollower.PathLoc
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypoint
import com.pridevan.dronekitlibrary.operation.waypoints.MMEWaypointAction
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters
import timber.log.Timber
import kotlin.math.abs
import kotlin.math.atan2

/**
 * userSurveyParameters supplies the mission type that picks the conversion branch and the maximum
 * speed given to the final approach; all other state lives in convertedPathLocs and is rebuilt by
 * each conversion call.
 */
class PathLocGenerator(
        val userSurveyParameters: UserSurveyParameters
) {
    /**
     * Vertical rate compared against a horizontal speed to get the steepest slope a leg can
     * follow; it is also the numerator when a slower ideal horizontal speed is worked out for
     * steep legs.
     */
    private val vAscent: Double = 2.0

    /**
     * Working output of the current conversion; helpers append to it and makeTurning reads and
     * overwrites its last element while it is being built.
     */
    private var convertedPathLocs: MutableList<PathLoc> = mutableListOf()

    /**
     * Needs at least two waypoints, because makeFirstPathLoc reads indices 0 and 1. margin is both
     * added to each corner's deceleration distance and used as how far before and after a corner
     * the curve starts and ends. Entries are appended in flight order and each
     * targetVirtualWaypointIndex names the waypoint being flown toward.
     */
    fun convertVirtualWaypointsToPathLocs(mmeWaypoints: List<MMEWaypoint>, margin: Double): List<PathLoc> {
        // A fresh list per call, so a list returned by an earlier call is not touched by later
        // conversions.
        convertedPathLocs = mutableListOf()
        convertedPathLocs.add(makeFirstPathLoc(mmeWaypoints))
        Timber.tag("testingSampler").d("VirtualWaypointMissionSampler: add firstPathLoc: ")
        // Only interior waypoints are visited, since each needs both a previous and a next
        // neighbour; with exactly two waypoints the loop body never runs.
        for (i in 1 until mmeWaypoints.size - 1) {
            val currvWP = mmeWaypoints[i]
            val nextvWP = mmeWaypoints[i + 1]
            val prevvWP = mmeWaypoints[i - 1]
            // Both azimuths are taken from the current waypoint outward, so their difference is
            // the angle between the incoming and outgoing legs at this corner.
            val azimuthToPrev = currvWP.location.getDegreeAzimuth(prevvWP.location)
            val azimuthToNext = currvWP.location.getDegreeAzimuth(nextvWP.location)

            // Example: previous waypoint due west (270) and next due east (90) give a raw
            // difference of -180 and an absolute value of 180, which the straight-line branch
            // below picks up; previous due south (180) and next due east (90) give 90, a
            // right-angle corner.
            val turnAngleRaw = azimuthToNext - azimuthToPrev
            val fixedTurnAngle = GeoUtilities.fixDegreeToZeroTo180(abs(turnAngleRaw))

            // Mission type is tested before STI and geometry, so orbit and vertical waypoints
            // never get curve smoothing or deceleration points.
            if (userSurveyParameters.missionType == MMEMissionType.ORBIT) {
                var orbitHeading = 0.0
                var isFixingHeading = false
                // Every RotateAtThisWaypoint action overwrites orbitHeading, so when several are
                // present the last one in the list wins.
                for (action in currvWP.actions) {
                    when (action) {
                        is MMEWaypointAction.RotateAtThisWaypoint -> {
                            isFixingHeading = true
                            orbitHeading = action.toHeadingDegrees

                        }
                        else -> {}
                    }
                }
                Timber.tag("TESTINGORBIT").d("PathLocGenerator: convertVirtualWaypointsToPathLocs, turnAngle = ${currvWP.headingToThisWaypoint}")
                // One entry at the waypoint itself, flown at its leg speed toward index i + 1,
                // never sideways.
                var pathLoc = PathLoc(
                        originLoc = currvWP.location,
                        speed = currvWP.velocityToThisWaypoint,
                        altitude = currvWP.location.altitude,
                        distanceToNext = 0.0,
                        targetVirtualWaypointIndex = i + 1,
                        droneHeadingToThisWaypoint = currvWP.headingToThisWaypoint,
                        flySidewaysToThisWaypoint = false,
                        ascendToThisWaypoint = currvWP.flyUpToThisWaypoint,
                        isSTI = isFixingHeading,
                        stiHeadingDeg = orbitHeading
                )
                // The waypoint's own STI flag takes priority over any heading taken from its
                // rotate actions.
                if (currvWP.isSTI) {
                    pathLoc = pathLoc.copy(isSTI = true, stiHeadingDeg = currvWP.stiCourseDeg)
                }
                convertedPathLocs.add(pathLoc)
            } else if (userSurveyParameters.missionType == MMEMissionType.VERTICAL) {
                Timber.tag("TESTINGORBIT").d("PathLocGenerator: convertVirtualWaypointsToPathLocs, turnAngle = ${currvWP.headingToThisWaypoint}")
                // Same single-entry form as the orbit case, but the waypoint's sideways flag is
                // kept and STI comes only from the waypoint.
                var pathLoc = PathLoc(
                        originLoc = currvWP.location,
                        speed = currvWP.velocityToThisWaypoint,
                        altitude = currvWP.location.altitude,
                        distanceToNext = 0.0,
                        targetVirtualWaypointIndex = i + 1,
                        droneHeadingToThisWaypoint = currvWP.headingToThisWaypoint,
                        flySidewaysToThisWaypoint = currvWP.flySidewaysToThisWaypoint,
                        ascendToThisWaypoint = currvWP.flyUpToThisWaypoint,
                        isSTI = false,
                        stiHeadingDeg = 0.0
                )
                if (currvWP.isSTI) pathLoc = pathLoc.copy(isSTI = true, stiHeadingDeg = currvWP.stiCourseDeg)
                convertedPathLocs.add(pathLoc)
            } else if (currvWP.isSTI) {
                Timber.tag("testingSampler").d("virtual Waypoint ${i}, is STI")
                // For other mission types an STI waypoint skips the turn geometry, and the drone
                // heading is set to the STI course rather than the leg heading.
                convertedPathLocs.add(
                        PathLoc(
                                originLoc = currvWP.location,
                                speed = currvWP.velocityToThisWaypoint,
                                altitude = currvWP.location.altitude,
                                distanceToNext = 0.0,
                                targetVirtualWaypointIndex = i + 1,
                                droneHeadingToThisWaypoint = currvWP.stiCourseDeg,
                                flySidewaysToThisWaypoint = false,
                                ascendToThisWaypoint = currvWP.flyUpToThisWaypoint,
                                isSTI = true, //STI
                                stiHeadingDeg = currvWP.stiCourseDeg
                        )
                )
            } else if (abs(fixedTurnAngle - 180) < 0.5 || abs(fixedTurnAngle + 180) < 0.5) {//dropZone
                //Check if we have an altitude change, if not, add a flat straight
                if (currvWP.location.altitude == nextvWP.location.altitude) {
                    // A straight pass with no height change needs only the waypoint itself as a
                    // PathLoc.
                    convertedPathLocs.add(makeFlatStraightAway(currvWP, nextvWP, i))
                } else {//deal with ascents/descents
                    Timber.tag("MACHADO").d("PathFollower: MakeTerrainAdjustedStraightAway")
                    // The last stored entry is passed so the helper can check whether a
                    // deceleration point would fall behind it; azimuthToPrev points back along the
                    // incoming leg, where that point is placed.
                    convertedPathLocs.addAll(makeTerrainAdjustedStraightAway(currvWP, nextvWP, prevvWP, i, convertedPathLocs.last(), azimuthToPrev))
                }
            } else {//turns and straight aways
                // May slow down the previously stored entry before appending the curve points, so
                // it must run while that entry is still last.
                convertedPathLocs.addAll(makeTurning(currvWP, nextvWP, prevvWP, i, convertedPathLocs.last(), fixedTurnAngle, margin))
            }

        }
        // Whatever entry is last after the interior walk (the first entry when there are only two
        // waypoints) gets the user's maximum speed for the run to the final waypoint.
        convertedPathLocs[convertedPathLocs.lastIndex] = convertedPathLocs.last().copy(speed = userSurveyParameters.userMaximumSpeed)

        if (mmeWaypoints.size > 1) {
            // The final waypoint's entry targets index mmeWaypoints.size, one past its own index,
            // matching the i + 1 pattern of interior entries.
            convertedPathLocs.add(
                    PathLoc(
                            originLoc = mmeWaypoints.last().location,
                            speed = mmeWaypoints.last().velocityToThisWaypoint,
                            altitude = mmeWaypoints.last().location.altitude,
                            distanceToNext = 0.0,
                            targetVirtualWaypointIndex = mmeWaypoints.size,
                            droneHeadingToThisWaypoint = mmeWaypoints.last().headingToThisWaypoint,
                            flySidewaysToThisWaypoint = false,
                            ascendToThisWaypoint = false,
                            isSTI = false,
                            stiHeadingDeg = 0.0
                    )
            )
        }

        /**
         * Loop through every PathLoc and update it's distance to the next one. Last element is 0.0 because we don't go anywhere after that
         */
        updateDistanceToNextInPathLocs()
        // Debug log of every entry's altitude.
        for (i in convertedPathLocs.indices) {
            Timber.tag("TestingCorner").d("pathlocs: $i - ${convertedPathLocs[i].altitude}")
        }
        return convertedPathLocs
    }

    /**
     * Picks a corner speed from the leg angle, works out how far before the corner the drone needs
     * to start slowing from the previous leg's speed, and either adds a separate deceleration
     * point or, when there is no room, slows the last stored entry instead. Both paths end with
     * the curved corner from findNormalTurn.
     */
    private fun makeTurning(
            currvWP: MMEWaypoint,
            nextvWP: MMEWaypoint,
            prevvWP: MMEWaypoint,
            i: Int,
            lastPathLoc: PathLoc,
            turnAngle: Double,
            margin: Double
    ): List<PathLoc> {
        //call this now to account for the turn speed modifying the distances...
        val turnSpeed = findAcuteTurnSpeed(5.0, 2.0, abs(turnAngle))
        // Deceleration rate used for corners; the climb case below uses 3.0.
        val maxDecel = 7.0
        // Example: leg speed 10, corner angle 45 gives turnSpeed (3/90)*45 + 2 = 3.5; decelTime =
        // 6.5/7 ≈ 0.93, decelDistance ≈ 10*0.93 + 0.5*7*0.86 ≈ 12.3, plus margin.
        val decelTime = abs((turnSpeed - prevvWP.velocityToThisWaypoint) / maxDecel)
        var decelDistance = prevvWP.velocityToThisWaypoint * decelTime + abs((0.5 * maxDecel * decelTime * decelTime))
        decelDistance += margin
        // When the corner is closer to the last stored point than decelDistance, a deceleration
        // point would land behind that point.
        return if (currvWP.location.distance(lastPathLoc.originLoc) < decelDistance) {
            // Slowing the previous entry makes the drone arrive at the corner already at turn
            // speed.
            convertedPathLocs[convertedPathLocs.lastIndex] = convertedPathLocs.last().copy(speed = turnSpeed)
            // margin is passed in the decelDistance slot, so it sets how far the curve reaches
            // along each leg.
            findNormalTurn(currvWP, nextvWP, prevvWP, turnSpeed, currvWP.velocityToThisWaypoint, margin, i)
        } else { //case when currentV2V is long enough
            // There is room on the incoming leg for a deceleration point placed decelDistance
            // before the corner.
            findNormalTurnWithDecelPoint(currvWP, nextvWP, prevvWP, turnSpeed, currvWP.velocityToThisWaypoint, decelDistance, margin, i)
        }
    }


    /**
     * A single entry at the current waypoint with its leg speed and heading, no ascent flag and no
     * STI.
     */
    private fun makeFlatStraightAway(currvWP: MMEWaypoint, nextvWP: MMEWaypoint, i: Int): PathLoc {
        return PathLoc(
                originLoc = currvWP.location,
                speed = currvWP.velocityToThisWaypoint,
                altitude = currvWP.location.altitude,
                distanceToNext = 0.0,
                targetVirtualWaypointIndex = i + 1,
                droneHeadingToThisWaypoint = currvWP.headingToThisWaypoint,
                flySidewaysToThisWaypoint = false,
                ascendToThisWaypoint = false,
                isSTI = false,
                stiHeadingDeg = 0.0
        )
    }

    /**
     * Handles a straight pass whose next leg changes height. If the leg is steeper than the drone
     * can follow at its leg speed with vAscent of vertical rate, the speed is cut to one where
     * horizontal and vertical travel finish together, with an optional deceleration point on the
     * incoming leg; otherwise it falls back to a flat straightaway entry.
     */
    private fun makeTerrainAdjustedStraightAway(
            currvWP: MMEWaypoint,
            nextvWP: MMEWaypoint,
            prevvWP: MMEWaypoint,
            i: Int,
            lastPathLoc: PathLoc,
            azimuthToPrev: Double
    ): List<PathLoc> {
        val conversions = mutableListOf<PathLoc>()
        val v2v = nextvWP.location.distance(currvWP.location)
        val airSpeedMax = currvWP.velocityToThisWaypoint
        val altDelta = abs(nextvWP.location.altitude - currvWP.location.altitude)
        // Slope angle of the next leg from its horizontal length and absolute height change.
        val thetaElevationChange = GeoUtilities.degreeFrom(atan2(altDelta, v2v))
        // Steepest slope reachable at the leg speed: for a speed of 10 this is atan(2/10) ≈ 11.3
        // degrees.
        val thetaSpeed = GeoUtilities.degreeFrom(atan2(vAscent, airSpeedMax))
        // thetaSpeed is always above zero, so this branch needs a non-zero altDelta and the
        // division below cannot be by zero.
        return if (thetaElevationChange > thetaSpeed) {//this means v2v is too short and we need to slow down
            Timber.tag("MACHADO").d("elev_change = $altDelta, theta_elev_change = $thetaElevationChange, theta_speed = $thetaSpeed. We need to slow down")
            // Example: leg of 50 with a 20 height change (about 21.8 degrees) at speed 10 (about
            // 11.3 degrees) gives idealSpeed = 50*2/20 = 5.
            val idealSpeed = v2v * vAscent / altDelta
            val maxDecel = 3.0
            val decelTime = abs((currvWP.velocityToThisWaypoint - idealSpeed) / maxDecel)
            // With speed 10 and idealSpeed 5: decelTime = 5/3 ≈ 1.67, decelDistance ≈ 16.7 + 4.2 =
            // 20.8.
            val decelDistance = currvWP.velocityToThisWaypoint * decelTime + abs((0.5 * 3.0 * decelTime * decelTime))
            // A deceleration point is added only if it lies within the incoming leg, actually
            // means a slowdown, and falls after the last stored entry.
            return if (decelDistance < currvWP.location.distance(prevvWP.location) && idealSpeed < currvWP.velocityToThisWaypoint && decelDistance < lastPathLoc.originLoc.distance(currvWP.location)) {
                // Placed decelDistance back from the current waypoint toward the previous one.
                val decelPoint = currvWP.location.remoteLoc(decelDistance, azimuthToPrev)
                val actualDistanceFromPrevToCurrent = currvWP.location.distance(prevvWP.location)
                val prevToCurrElevationChange = currvWP.location.altitude - prevvWP.location.altitude
                // Height is interpolated along the incoming leg: with a leg of 100 rising 10 and
                // decelDistance 20, the point sits 80 from the previous waypoint, 8 above it.
                val deltaAltFromRealDist = (prevToCurrElevationChange / actualDistanceFromPrevToCurrent) * (actualDistanceFromPrevToCurrent - decelDistance)
                val decelAltitude = prevvWP.location.altitude + deltaAltFromRealDist
                // The deceleration point still targets the current waypoint, index i.
                conversions.add(
                        PathLoc(
                                originLoc = decelPoint,
                                speed = idealSpeed,
                                altitude = decelAltitude,
                                distanceToNext = 0.0,
                                targetVirtualWaypointIndex = i,
                                droneHeadingToThisWaypoint = currvWP.headingToThisWaypoint,
                                flySidewaysToThisWaypoint = false,
                                ascendToThisWaypoint = false,
                                isSTI = false,
                                stiHeadingDeg = 0.0
                        )
                )
                // The waypoint entry then targets the next waypoint at the same reduced speed.
                conversions.add(
                        PathLoc(
                                originLoc = currvWP.location,
                                speed = idealSpeed,
                                altitude = currvWP.location.altitude,
                                distanceToNext = 0.0,
                                targetVirtualWaypointIndex = i + 1,
                                droneHeadingToThisWaypoint = currvWP.headingToThisWaypoint,
                                flySidewaysToThisWaypoint = false,
                                ascendToThisWaypoint = false,
                                isSTI = false,
                                stiHeadingDeg = 0.0
                        )
                )
                conversions.toList()
            } else { // means when you should have decelerated, you would have hit prev waypoint, so just go slo
                // Without room to decelerate, only the waypoint entry is added, already at the
                // reduced speed.
                listOf(
                        PathLoc(
                                originLoc = currvWP.location,
                                speed = idealSpeed,
                                altitude = currvWP.location.altitude,
                                distanceToNext = 0.0,
                                targetVirtualWaypointIndex = i + 1,
                                droneHeadingToThisWaypoint = currvWP.headingToThisWaypoint,
                                flySidewaysToThisWaypoint = false,
                                ascendToThisWaypoint = false,
                                isSTI = false,
                                stiHeadingDeg = 0.0
                        )
                )
            }
        } else {
            Timber.tag("MACHADO").d("straight away ish...., making flat straightAway")
            // The slope is within reach, so no speed change is needed.
            listOf(makeFlatStraightAway(currvWP, nextvWP, i))
        }

    }

    /**
     * Builds the first entry, targeting waypoint 1 with ascent on. Its slope test uses a fixed
     * horizontal speed of 2.0 instead of the leg speed.
     */
    private fun makeFirstPathLoc(mmeWaypoints: List<MMEWaypoint>): PathLoc {
        val v2v = mmeWaypoints[0].location.distance(mmeWaypoints[1].location)
        val azimuth = mmeWaypoints[0].location.getDegreeAzimuth(mmeWaypoints[1].location)
        val altDelta = abs(mmeWaypoints[0].location.altitude - mmeWaypoints[1].location.altitude)
        val thetaElevationChange = GeoUtilities.degreeFrom(atan2(altDelta, v2v))
        // With both rates 2.0 this is atan2(2, 2) = 45 degrees, so only legs whose height change
        // exceeds their length count as steep.
        val thetaSpeed = GeoUtilities.degreeFrom(atan2(vAscent, 2.0))
        return if (thetaElevationChange > thetaSpeed) {//keep speed down after takeoff
            // Example: a leg of 10 with a 30 height change (about 71.6 degrees) gives 2*10/30 ≈
            // 0.67.
            val idealSpeed = vAscent * v2v / altDelta
            Timber.tag("TESTINGSPEED").d("PathFollower: addPathLoc: first PathLoc target 1 with slow speed")
            // In the steep case the entry sits at waypoint 1's position but keeps waypoint 0's
            // altitude.
            PathLoc(
                    originLoc = mmeWaypoints[1].location,
                    speed = idealSpeed,
                    altitude = mmeWaypoints[0].location.altitude,
                    distanceToNext = 0.0,
                    targetVirtualWaypointIndex = 1,
                    droneHeadingToThisWaypoint = azimuth,
                    flySidewaysToThisWaypoint = false,
                    ascendToThisWaypoint = true,
                    isSTI = false,
                    stiHeadingDeg = 0.0
            )
        } else {
            Timber.tag("TestingBush").d("PathFollower: addPathLoc: firstPathLoc target 1")
            // The normal case starts at waypoint 0 and flies waypoint 1's leg speed.
            PathLoc(
                    originLoc = mmeWaypoints[0].location,
                    speed = mmeWaypoints[1].velocityToThisWaypoint,
                    altitude = mmeWaypoints[0].location.altitude,
                    distanceToNext = 0.0,
                    targetVirtualWaypointIndex = 1,
                    droneHeadingToThisWaypoint = azimuth,
                    flySidewaysToThisWaypoint = false,
                    ascendToThisWaypoint = true,
                    isSTI = false,
                    stiHeadingDeg = 0.0
            )
        }
    }

    /**
     * Speed rises linearly from minSpeed at 0 degrees to maxSpeed at 180; for (5, 2, 90) it gives
     * 3.5.
     */
    private fun findObtuseTurnSpeed(maxSpeed: Double, minSpeed: Double, turnAngle: Double): Double {
        return findTurnSpeed(maxSpeed, minSpeed, turnAngle, 180.0)
    }

    /**
     * Reaches maxSpeed at 90 degrees and keeps rising past it: with (5, 2) an angle of 180 gives
     * 8.
     */
    private fun findAcuteTurnSpeed(maxSpeed: Double, minSpeed: Double, turnAngle: Double): Double {
        return findTurnSpeed(maxSpeed, minSpeed, turnAngle, 90.0)
    }

    /**
     * Prepends one entry at the deceleration point, decelDistance back along the incoming leg, to
     * the curve from findNormalTurn; that entry keeps the leg speed and targets the current
     * waypoint, so slowing to turn speed happens between it and the curve.
     */
    private fun findNormalTurnWithDecelPoint(
            currWaypoint: MMEWaypoint,
            nextWaypoint: MMEWaypoint,
            prevWaypoint: MMEWaypoint,
            turnSpeed: Double,
            targetV2VSpeed: Double,
            decelDistance: Double,
            margin: Double,
            waypointIndex: Int
    ): MutableList<PathLoc> {
        val newStuff = mutableListOf<PathLoc>()
        val previousAndCurrentAzimuth = currWaypoint.location.getDegreeAzimuth(prevWaypoint.location)
        val decelPoint = currWaypoint.location.remoteLoc(decelDistance, previousAndCurrentAzimuth)

        // Height is interpolated on the incoming leg so the inserted point stays on its slope.
        val altitude = findHeight(decelPoint, prevWaypoint, currWaypoint)
        newStuff += PathLoc(
                originLoc = MMELocation(decelPoint, altitude),
                speed = targetV2VSpeed,
                altitude = altitude,
                distanceToNext = 0.0,
                targetVirtualWaypointIndex = waypointIndex,
                droneHeadingToThisWaypoint = currWaypoint.headingToThisWaypoint,
                flySidewaysToThisWaypoint = false,
                ascendToThisWaypoint = false,
                isSTI = false,
                stiHeadingDeg = 0.0
        )
        // margin is passed as the curve's reach along each leg.
        newStuff += findNormalTurn(currWaypoint, nextWaypoint, prevWaypoint, turnSpeed, targetV2VSpeed, margin, waypointIndex)
        return newStuff
    }

    /**
     * Cuts the corner with a curve that starts decelDistance before the waypoint and ends
     * decelDistance after it. Points in the first half belong to the incoming leg and target this
     * waypoint; the rest target the next one. All but the last point fly turnSpeed, and the last
     * restores targetV2VSpeed. Returns an empty list when findCurveFor gives null.
     */
    private fun findNormalTurn(
            currWaypoint: MMEWaypoint,
            nextWaypoint: MMEWaypoint,
            prevWaypoint: MMEWaypoint,
            turnSpeed: Double,
            targetV2VSpeed: Double,
            decelDistance: Double,
            waypointIndex: Int
    ): MutableList<PathLoc> {
        val newStuff = mutableListOf<PathLoc>()
        // Copies because both values may be overridden when a neighbouring leg is too short.
        var turnSpeedTemp = turnSpeed
        var dD = decelDistance
        val previousAndCurrentAzimuth = currWaypoint.location.getDegreeAzimuth(prevWaypoint.location)
        val nextAndCurrentAzimuth = currWaypoint.location.getDegreeAzimuth(nextWaypoint.location)
        //adjusting some of this in case we are close to a waypoint
        if (currWaypoint.location.distance(prevWaypoint.location) < dD) {
            // The curve reach is capped at 90% of the incoming leg so the pre-turn point stays
            // short of the previous waypoint, and speed drops to 2.0.
            dD = currWaypoint.location.distance(prevWaypoint.location) * 0.9
            turnSpeedTemp = 2.0
        }
        // Compared against the possibly already reduced reach, so the shorter of the two legs ends
        // up setting the cap.
        if (currWaypoint.location.distance(nextWaypoint.location) < dD) {
            dD = currWaypoint.location.distance(nextWaypoint.location) * 0.9
            turnSpeedTemp = 2.0
        }
        val preTurnPoint = currWaypoint.location.remoteLoc(dD, previousAndCurrentAzimuth)
        val postTurnPoint = currWaypoint.location.remoteLoc(dD, nextAndCurrentAzimuth)

        // With 20 divisions findCurveFor returns 19 points running from near preTurnPoint to near
        // postTurnPoint.
        val deets = findCurveFor(preTurnPoint, currWaypoint.location, postTurnPoint, 20)

        deets?.let {
            for (i in deets.indices) {
                val loc = deets[i]
                when {
                    // All points but the last fly the turn speed.
                    i < deets.size - 1 -> {
                        when {
                            // With 19 points size/2.0 is 9.5, so indices 0–9 use the incoming leg
                            // and 10–17 the outgoing one.
                            i < deets.size / 2.0 -> {
                                val altitude = findHeight(loc, prevWaypoint, currWaypoint)
                                newStuff += PathLoc(
                                        originLoc = loc,
                                        speed = turnSpeedTemp,
                                        altitude = altitude,
                                        distanceToNext = 0.0,
                                        targetVirtualWaypointIndex = waypointIndex,
                                        droneHeadingToThisWaypoint = currWaypoint.headingToThisWaypoint,
                                        flySidewaysToThisWaypoint = false,
                                        ascendToThisWaypoint = false,
                                        isSTI = false,
                                        stiHeadingDeg = 0.0
                                )
                            }
                            else -> {
                                // Past the midpoint, heights come from the outgoing leg and the
                                // target moves to the next waypoint.
                                val altitude = findHeight(loc, currWaypoint, nextWaypoint)
                                newStuff += PathLoc(
                                        originLoc = loc,
                                        speed = turnSpeedTemp,
                                        altitude = altitude,
                                        distanceToNext = 0.0,
                                        targetVirtualWaypointIndex = waypointIndex + 1,
                                        droneHeadingToThisWaypoint = currWaypoint.headingToThisWaypoint,
                                        flySidewaysToThisWaypoint = false,
                                        ascendToThisWaypoint = false,
                                        isSTI = false,
                                        stiHeadingDeg = 0.0
                                )
                            }
                        }
                    }
                    else -> {
                        // The final curve point hands back to the leg speed for the next leg.
                        val altitude = findHeight(loc, currWaypoint, nextWaypoint)
                        newStuff += PathLoc(
                                originLoc = loc,
                                speed = targetV2VSpeed,
                                altitude = altitude,
                                distanceToNext = 0.0,
                                targetVirtualWaypointIndex = waypointIndex + 1,
                                droneHeadingToThisWaypoint = currWaypoint.headingToThisWaypoint,
                                flySidewaysToThisWaypoint = false,
                                ascendToThisWaypoint = false,
                                isSTI = false,
                                stiHeadingDeg = 0.0
                        )
                    }
                }
            }
        }
        return newStuff

    }

    /**
     * Linear altitude along the start–end leg at referenceLocation. Example: start 50, end 70, leg
     * 100, measured distance 25 gives 20/100*25 + 50 = 55.
     */
    private fun findHeight(referenceLocation: MMELocation, startWaypoint: MMEWaypoint, endWaypoint: MMEWaypoint): Double {
        val altitudeDelta = endWaypoint.location.altitude - startWaypoint.location.altitude
        // A flat leg needs no interpolation.
        if (altitudeDelta == 0.0) return startWaypoint.location.altitude
        val v2v = endWaypoint.location.distance(startWaypoint.location)
        // Zero-length leg: the end altitude is used, which also keeps the division below from
        // being by zero.
        if (v2v == 0.0) return endWaypoint.location.altitude
        var dist = referenceLocation.distance(startWaypoint.location)
        // When MMEIntersectionHandler.findClosestIntersection returns a point for the leg,
        // distance along the leg is measured from that point instead of from referenceLocation
        // directly.
        val groundPoint = MMEIntersectionHandler.findClosestIntersection(referenceLocation, mutableListOf(startWaypoint.location, endWaypoint.location))
        if (groundPoint != null) {
            dist = groundPoint.distance(startWaypoint.location)
        }
        if (dist == 0.0) return startWaypoint.location.altitude
        val altitude = altitudeDelta / v2v * dist + startWaypoint.location.altitude
        return altitude
    }

    /**
     * Must run after every entry is in place, since inserted deceleration and curve points change
     * who follows whom; the last entry keeps 0.0.
     */
    private fun updateDistanceToNextInPathLocs() {
        for (i in 0 until convertedPathLocs.size - 1) {
            val nextPathLoc = convertedPathLocs[i + 1]
            val currentPathLoc = convertedPathLocs[i]
            convertedPathLocs[i] = currentPathLoc.copy(
                    distanceToNext = currentPathLoc.originLoc.distance(nextPathLoc.originLoc)
            )
        }
    }


    /**
     * Draws 20 straight lines, each joining a point i/20 along the first leg (currentLocation to
     * realNorthernEdgeLocation) to a point (i+1)/20 along the second leg (realNorthernEdgeLocation
     * to midPoint). Where consecutive lines cross traces a curve inside the corner, giving
     * divisions - 1 points.
     */
    private fun findCurveFor(
            currentLocation: MMELocation,
            realNorthernEdgeLocation: MMELocation, midPoint: MMELocation, divisions: Int): MutableList<MMELocation>? {
        val turnCenters = mutableListOf<MutableList<MMELocation>>()
        val divisionsd = divisions.toDouble()
        val azimuth1 = currentLocation.getDegreeAzimuth(realNorthernEdgeLocation)
        val azimuth2 = realNorthernEdgeLocation.getDegreeAzimuth(midPoint)
        // Each leg is split into equal steps; example: a 10 m leg with 20 divisions gives 0.5 m
        // steps.
        val segment1Dist = currentLocation.distance(realNorthernEdgeLocation) / divisionsd
        val segment2Dist = realNorthernEdgeLocation.distance(midPoint) / divisionsd
        for (i in 0 until divisions) {
            val l1 = currentLocation.remoteLoc(i.toDouble() * segment1Dist, azimuth1)
            val l2 = realNorthernEdgeLocation.remoteLoc((1 + i.toDouble()) * segment2Dist, azimuth2)
            turnCenters.add(mutableListOf(l1, l2))
        }
        // the curve points are the intersections of consecutive lines between the two legs
        val intersections = mutableListOf<MMELocation>()
        for (i in 0 until turnCenters.size - 1) {
            // If any pair of lines has no intersection the whole curve is dropped and null is
            // returned.
            val intersect = MMEIntersectionHandler.intersection(turnCenters[i], turnCenters[i + 1]) ?: return null
            intersections.add(intersect)
        }
        return intersections
    }

    /**
     * Linear map of turnAngle onto speed: minSpeed at 0, maxSpeed at divisor, with no clamping
     * outside that range.
     */
    private fun findTurnSpeed(maxSpeed: Double, minSpeed: Double, turnAngle: Double, divisor: Double): Double {
        return ((maxSpeed - minSpeed) / divisor) * turnAngle + minSpeed
    }

}
