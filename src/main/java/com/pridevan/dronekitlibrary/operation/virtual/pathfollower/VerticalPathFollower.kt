/*
 * Steers a drone along the vertical-structure parts of a path and decides when each waypoint
 * counts as reached. The target methods check that the aircraft is holding at the current target,
 * then advance currentTarget in the shared state flow; an STI target also gets a timed photo stop.
 * Between targets, findForwardFlyingOutputs picks one of four outputs: ascend, hold until the
 * heading has settled, fly sideways, or fly forward. Accepting a target resets rotateCount and
 * sets needsToRotate again, so the heading gate runs once per target. isSTIRotating is set during
 * the photo stop, and while it is set the sideways flight uses the STI heading.
 */
package com.pridevan.dronekitlibrary.operation.virtual.pathfollower

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities.Companion.fixDegreeToZeroTo360
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities.Companion.radianFrom
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraController
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber
import kotlin.math.abs
import kotlin.math.absoluteValue

/**
 * open class VerticalPathFollower: Path follower we use for forward sections of the vertical structure section
**/
open class VerticalPathFollower(
    telemetryStateFlow: StateFlow<MMEFlightControllerState>,
    cameraController: MMECameraController?,
    pathLocsFlow: StateFlow<List<PathLoc>>   // PathLocs
    ) : NormalSTIPathFollower(telemetryStateFlow, cameraController, pathLocsFlow) {


    /**
     * Counts the calls that found the heading within 2 degrees. It is not reset when the heading
     * drifts out of tolerance, only when a target is accepted.
     */
    private var rotateCount = 0
    /**
     * While true, findForwardFlyingOutputs holds the ascent output and does not fly sideways or
     * forward.
     */
    private var needsToRotate: Boolean = true

    /**
     * A target is accepted only when all three checks pass together: within 1.0 horizontally,
     * speed under 0.1, and altitude within 0.6.
     */
    override suspend fun targetLogic(location: MMELocation, target0: PathLoc, target1: PathLoc, timeSinceLastTargetReached: Double, acSpeed: Double) {

        // accept the target only once hovering at the waypoint's location and altitude
        if(location.distance(target0.originLoc) < 1.0 && acSpeed < 0.1 && abs(location.altitude - target0.originLoc.altitude) < 0.6) {
            // accept target, increment to next waypoint
            currentDistanceFlown = 0.0

            // inputIndex comes from the target just reached, read before currentTarget is
            // incremented.
            _pathFollowerStateFlow.update { state -> state?.copy(inputIndex = pathLocsFlow.value[state.currentTarget].targetVirtualWaypointIndex, currentTarget = state.currentTarget + 1) }
            rotateCount = 0
            // Makes the next segment wait for the heading again before it moves on.
            needsToRotate = true

        }

    }

    /**
     * Handles an STI target: it stops, takes one photo between two 3-second waits, then advances
     * the same way targetLogic does.
     */
    override suspend fun targetLogicSTI(location: MMELocation, target0: PathLoc, target1: PathLoc, timeSinceLastTargetReached: Double, acSpeed: Double) {
        val droneToTargetDist = location.haversineDistance(target0.originLoc)
        // The !isSTIRotating check keeps a second call that arrives during the waits from starting
        // another photo sequence.
        if (droneToTargetDist < 3.0 && acSpeed < 0.2 && !isSTIRotating) {
            Timber.tag("TestingBush").d("VerticalPathFollower: targetLogicSTI(): droneToTargetDist < 3 and acSpeed is < 0.2. Take Photo and Rotate!")
            // Set before the first suspension so the guard works while this call is delayed.
            isSTIRotating = true
            // wait before and after the photo, then move on to the next target
            delay(3000)
            cameraController?.takePhoto(true)
            delay(3000)
            currentDistanceFlown = 0.0
            // Advances only after both waits, so the target stays current for about 6 seconds.
            _pathFollowerStateFlow.update { state -> state?.copy(inputIndex = pathLocsFlow.value[state.currentTarget].targetVirtualWaypointIndex, currentTarget = state.currentTarget + 1) }
            rotateCount = 0
            needsToRotate = true
            // Cleared last, so the sideways heading stays on stiHeadingDeg until the target has
            // been advanced.
            isSTIRotating = false
        }
    }

    /** Handle the cases where ascend to waypoint and flySidewaysToNextWaypoint */
    override fun findForwardFlyingOutputs(hasDoneInitialAscent: Boolean, acLoc: MMELocation, acHeadingDeg: Double, currentPath: List<PathLoc>) {

        // With no path state, no output is emitted.
        val state = _pathFollowerStateFlow.value ?: return

        // first case: ascending to this waypoint
        if (currentPath[1].ascendToThisWaypoint){
            Timber.tag("TestingChange").d("VerticalPathFollower: ascending...")
            // Aims at currentPath[1], the waypoint being climbed to.
            super.findAscentFlyingOutput(acLoc, acHeadingDeg, currentPath[1])
            return
        // we need to rotate: keep using the ascent output towards the first path loc until the heading has matched long enough
        }else if (needsToRotate) {
            Timber.tag("TestingChange").d("VerticalPathFollower: needsToRotate, which is ascending...")
            // check if the acHeading is right
            val headingDiff = (fixDegreeToZeroTo360(currentPath[0].droneHeadingToThisWaypoint) - fixDegreeToZeroTo360(acHeadingDeg)).absoluteValue
            if (minOf(headingDiff, 360.0 - headingDiff) < 2.0) {
                Timber.tag("TESTINGBUSH")
                    .d("acHeading ${acHeadingDeg} != ${currentPath[0].droneHeadingToThisWaypoint}, isn't right (${rotateCount}) yet for sideways, switch to find ascent flying to put")

                // The 21st passing call clears needsToRotate.
                rotateCount++
                if (rotateCount > 20) {

                    needsToRotate = false
                }
            }
            // do not allow the vertical path follower to proceed to find the sideways flight output until it's rotated
            findAscentFlyingOutput(acLoc, acHeadingDeg, currentPath[0])


            // Returning here means that while the heading is being checked, the ascent output
            // toward currentPath[0] is always the only output.
            return
        // regular case: flying sideways
        }else if (currentPath[1].flySidewaysToThisWaypoint){
            Timber.tag("TestingChange").d("VerticalPathFollower: flySidewaysToThisWaypoint")
            // The segment runs from the previous target to the current one, so currentTarget must
            // be at least 1.
            findSidewaysFlyingOutput(acLoc, acHeadingDeg, mutableListOf(pathLocsFlow.value[state.currentTarget - 1], pathLocsFlow.value[state.currentTarget]))
            return
        }// regular case: flying forward
        else {
            Timber.tag("TestingChange").d("VerticalPathFollower: findForwardFlyingOutputs")
            // moveThroughTarget is always passed as false here, whatever the caller gave.
            super.findForwardFlyingOutputs(
                moveThroughTarget = false,
                acLoc,
                acHeadingDeg,
                mutableListOf(pathLocsFlow.value[state.currentTarget-1],pathLocsFlow.value[state.currentTarget]))
        }
    }

    private fun findSidewaysFlyingOutput(acLoc: MMELocation, acHeadingDeg: Double, flightTrajectory: MutableList<PathLoc>) {

        val pathLoc0 = flightTrajectory[0]
        val pathLoc1 = flightTrajectory[1]
        val speed = pathLoc0.speed


        // The value stored as pitch comes from the roll helper, and the value stored as roll comes
        // from the pitch helper. Each is emitted in the position its variable name gives.
        var pitch = findSidewaysRollOutput(acLoc, mutableListOf(pathLoc0.originLoc, pathLoc1.originLoc), acHeadingDeg )
        var roll = findSidewaysVelocityPitchOutput(mutableListOf(pathLoc0.originLoc, pathLoc1.originLoc), acLoc, acHeadingDeg )

        val alt = pathLoc1.altitude

        // If the two ends differ in altitude by more than 1.0, both horizontal outputs are zeroed,
        // so the drone only changes altitude toward pathLoc1.
        if (abs(pathLoc1.altitude - pathLoc0.altitude) > 1.0){
            pitch = 0.0
            roll = 0.0
        }

        val droneHeadingToThisWaypoint = flightTrajectory[1].droneHeadingToThisWaypoint
        // During an STI photo stop, the drone faces the STI heading instead of the segment
        // heading.
        val desiredHeading = if(isSTIRotating) pathLoc1.stiHeadingDeg else droneHeadingToThisWaypoint

        _virtualCommandFlow.tryEmit(
            VirtualCommandState(
                roll,
                0.0,
                pitch,
                alt,
                0.0,
                0.0,
                desiredHeading,
                true,
                true,
                false
            ))
        // Records the altitude just commanded.
        lastAltitudeValue = alt
    }


    private fun findSidewaysVelocityPitchOutput(flightPath: List<MMELocation>, acLoc: MMELocation, acHeadingDeg: Double) : Double {

        // Gives the unsigned distance off the segment. The intersection found next supplies only
        // the sign.
        val dist = MMEIntersectionHandler.findMinDistance(acLoc, flightPath)

        val intersection = MMEIntersectionHandler.findClosestIntersection(acLoc, flightPath)


        val sign = if (intersection != null) {
            val degOffset = acLoc.getDegreeAzimuth(intersection)
            // Compares the azimuth to the closest path point with the normalised heading. For
            // example, heading 90 and azimuth 180 differ by 90, so the sign is -1. A missing
            // intersection gives +1.
            if (abs(degOffset - fixDegreeToZeroTo360(acHeadingDeg)) < 180.0){
                -1.0
            } else 1.0
        } else 1.0


        // The PID drives the distance toward 0.
        val signedOutput = sign * pitchPIDController.findOutput(abs(dist), 0.0, false, timeStep)

        Timber.tag("TestingBush").d("findVerticalVelocityPitchOutput: distance to Path = $dist")
        return signedOutput


    }

    private fun findSidewaysRollOutput(acLoc: MMELocation, flightTrajectory: List<MMELocation>, acHeadingDeg: Double) : Double {


        val distanceToTarget = acLoc.distance(flightTrajectory[1])
        // This is the bearing of the segment itself, not the bearing from the aircraft.
        val trueBearingDegToTarget = flightTrajectory[0].getDegreeAzimuth(flightTrajectory[1])

        // The offset is not wrapped. The sine used next gives the same value for any offset that
        // differs by a multiple of 360.
        val degOff = fixDegreeToZeroTo360(acHeadingDeg) - trueBearingDegToTarget
        val pidOutput = vrollPIDController.findOutput(
            distanceToTarget,
            0.0,
            false,
            timeStep
        )

        // Scales the distance PID by sin(heading − bearing). For example, heading 90 and bearing 0
        // give sin 90 = 1, so the full output is used. When the heading equals the bearing, the
        // result is 0.
        val pidOutputX = kotlin.math.sin(radianFrom(degOff)) * pidOutput
        Timber.tag("TestingBush").d("findVerticalRollOutput: distanceToTarget = $distanceToTarget")
        return pidOutputX

    }

}
