package com.pridevan.dronekitlibrary.operation.virtual.pathfollower

import com.pridevan.dronekitlibrary.MMETimerSus
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEIntersectionHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraController
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * Each line segment of a path is made up of pathLoc. We will be following the line
 * which is a subset of pathLocs.
 *
 * This class will be used when trying to follow a path of locations.
 * @param telemetryStateFlow is used as input for pathfollower to keep track of what the drone is doing
 */
open class NormalPathFollower(
    override val telemetryStateFlow: StateFlow<MMEFlightControllerState>,
    override val cameraController: MMECameraController?,
    override val pathLocsFlow: StateFlow<List<PathLoc>>,
) : PathFollower {

    var _pathFollowerStateFlow: MutableStateFlow<PathFollowerState?> =
        MutableStateFlow(null)
    override val pathFollowerStateFlow = _pathFollowerStateFlow.asStateFlow()

    /**
     * With replay 0 and one buffer slot, tryEmit never suspends. A command emitted with no
     * subscriber, or while the slot is still full, is dropped and the next tick sends a fresh one.
     */
    var _virtualCommandFlow: MutableSharedFlow<VirtualCommandState> =
        MutableSharedFlow(replay = 0, extraBufferCapacity = 1)
    override val virtualCommandFlow = _virtualCommandFlow.asSharedFlow()

    var isPaused = false
    var isSTIRotating = false
    var timeStep = .1 // 0.1 sec
    var lastAltitudeValue = 0.0 // last altitude output sent

    var outputTyped: Int = -1 // 0 is ascent output, 1 is normal output
    /**
     * A single thread runs every tick in order, so the mutable fields below are only changed from
     * one thread while the timer runs.
     */
    private val pathFollowerThread = newSingleThreadContext("FlightLogThread")

    var pidTimer: MMETimerSus? = null

    var currentDistanceFlown = 0.0
    var overheadCount = 0.0

    // PID stuff
    var vrollPIDController = PIDController(0.5, 0.0, 0.0, 2.5, -2.5)
    var pitchPIDController = PIDController(0.5, 0.0, 0.0, 10.0, -10.0)

    override suspend fun startFollowing(scope: CoroutineScope) {
        _pathFollowerStateFlow.value = PathFollowerState(inputIndex = 0, currentTarget = 0, following = true)
        // Stops any earlier timer before making a new one, so two update loops never drive the
        // same state.
        pidTimer?.stop()
        pidTimer = MMETimerSus(scope, pathFollowerThread)

        // 0.1 s becomes a 100 ms period. The PID timeInterval and the distance integration both
        // assume this same timeStep.
        pidTimer?.startRepeating((timeStep * 1000).toInt()) {
            updatePID()
        }
    }

    override suspend fun pauseFollowing() {
        isPaused = true
    }

    override suspend fun resumeFollowing() {
        isPaused = false
    }

    override suspend fun stopFollowing() {
        pidTimer?.stop()
        overheadCount = 0.0
        // currentTarget is kept, so a later startFollowing resets it to 0 and repeats the ascent
        // phase.
        _pathFollowerStateFlow.update { it?.copy(following = false) }
    }

    private suspend fun updatePID() {
        // A paused tick emits no command and does not add to currentDistanceFlown.
        if (isPaused) return
        // Without a location fix the whole tick is skipped.
        val acLoc = telemetryStateFlow.value.acLocation ?: return
        val acHeadingDeg = GeoUtilities.degreeFrom(telemetryStateFlow.value.droneHeadingRAD)

        val acSpeed = telemetryStateFlow.value.groundSpeed
        currentDistanceFlown += timeStep * acSpeed

        val pathFollowerState = _pathFollowerStateFlow.value ?: return

        Timber.tag("cute").d("updatePID: pathFollowerState.currentTarget = ${pathFollowerState.currentTarget}")

        if (pathFollowerState.currentTarget == 0) {
            if (outputTyped != 0) {
                Timber.tag("TESTINGORBIT").d( "pathfollower: current target is 0, and we are ascending")
                outputTyped = 0
            }

            // Needs a non-empty path. Index 0 on an empty list throws.
            val targetPathLoc = pathLocsFlow.value[pathFollowerState.currentTarget]
            val targetLoc = targetPathLoc.originLoc

            val distToTarget = acLoc.haversineDistance(targetLoc)

            Timber.tag("TESTINGORBIT").d( "updatePID: ascending with distToTarget = $distToTarget")
            if (distToTarget < 3) {
                Timber.tag("TESTINGORBIT").d( "updatePID for current Target = 0: update the current target since we are close")
                currentDistanceFlown = 0.0
                // The copy reads the old currentTarget, so inputIndex comes from
                // the loc just reached, not from the new target.
                _pathFollowerStateFlow.update { state ->
                    state?.copy (
                        currentTarget = state.currentTarget + 1,
                        inputIndex = pathLocsFlow.value[state.currentTarget].targetVirtualWaypointIndex
                    )
                }
            } else {
                val prevPathLoc = targetPathLoc
                findAscentFlyingOutput(acLoc, acHeadingDeg, prevPathLoc)
            }
        } else {
            if (outputTyped != 1) {
                Timber.tag("TESTINGORBIT").d( "pathfollower: current target is > 0, and we are calling flying forwards, which should go into verticalPathFollower")
                outputTyped = 1
            }

            val targetPathLoc = pathLocsFlow.value[pathFollowerState.currentTarget]
            // Safe index, because this branch only runs when currentTarget is not 0.
            val prevPathLoc = pathLocsFlow.value[pathFollowerState.currentTarget - 1]
            //=========DISTANCE CALCULATIONS=========================================\\
            // update the distanceFlown
            if (pathFollowerState.currentTarget < pathLocsFlow.value.size - 1) {
                // do intersection logic here
                // Given the acLocation and path
                val newIntersectionLoc = MMEIntersectionHandler.findClosestIntersection(acLoc, mutableListOf(prevPathLoc.originLoc, pathLocsFlow.value.get(pathFollowerState.currentTarget).originLoc))
                if (newIntersectionLoc != null) currentDistanceFlown = newIntersectionLoc.haversineDistance(prevPathLoc.originLoc)
                targetLogic(acLoc, targetPathLoc, prevPathLoc, acHeadingDeg, acSpeed)
            } else {
                // check if we are within 1m of the home point and if so, then break and finish the path
                val distToTarget = acLoc.distance(pathLocsFlow.value[pathFollowerState.currentTarget].originLoc)
                if (distToTarget < 1.0) {
                    Timber.tag("TESTINGBUSH").d( "pathfollower: current target (${pathFollowerState}.currentTarget) is the last one, so check distance to home point: ($distToTarget) is within 1m. overheadCount = $overheadCount")
                    overheadCount += 1
                    if ((overheadCount * timeStep) > 1.5) {
                        Timber.tag("TESTINGBUSH").d( "pathfollower: FINISHED PATH")
                        // we finished the path.
                        pidTimer?.stop()
                        overheadCount = 0.0 // reset so we can do it again
                        _pathFollowerStateFlow.update { it?.copy(following = false) }
                        return
                    }
                } else {
                    overheadCount = 0.0
                }
            }

            val pathToFollow = mutableListOf(prevPathLoc, pathLocsFlow.value[pathFollowerState.currentTarget])

            // This is false only for the last index, which switches pitch to the stop-at-target
            // PID.
            findForwardFlyingOutputs(shouldMoveThroughTarget(pathFollowerState.currentTarget), acLoc, acHeadingDeg, pathToFollow)
        }
    }

    open suspend fun targetLogic(acLoc: MMELocation, targetPathLoc: PathLoc, prevPathLoc: PathLoc, acHeadingDeg: Double, acSpeed: Double) {
        // advance the target once the distance to the next loc has been flown
        if (currentDistanceFlown >= prevPathLoc.distanceToNext) {
            _pathFollowerStateFlow.update { state ->
                state?.copy (
                    currentTarget = state.currentTarget + 1,
                    inputIndex = pathLocsFlow.value[state.currentTarget].targetVirtualWaypointIndex
                )
            }
            currentDistanceFlown = 0.0
        }
    }

    open suspend fun targetLogicSTI(acLoc: MMELocation, targetPathLoc: PathLoc, prevPathLoc: PathLoc, acHeadingDeg: Double, acSpeed: Double) {
        val targetLoc = targetPathLoc.originLoc
        // Acts only when the drone is within 1 m of the target and nearly stopped, below 0.2 m/s.
        if (acLoc.distance(targetLoc) < 1.0 && acSpeed < 0.2) {
            if (isSTIRotating) return
            isSTIRotating = true
            // check if the heading is different
            if (abs(acHeadingDeg - targetPathLoc.stiHeadingDeg) > 1) { // check if the heading is off by more than 1.0 degrees
                // rotate to heading first
                delay(3000L)
                // now take photo
                cameraController?.takePhoto(true)
                // now we can continue
                delay(3000L)
            } else {
                // heading is already correct, so take the photo right away
                cameraController?.takePhoto(true)
                delay(3000L)
            }
            Timber.tag("PathFollower").d( "pathfollower: target STI logic: took photo and now continuining")
            // move on to the next target
            currentDistanceFlown = 0.0
            _pathFollowerStateFlow.update { state ->
                state?.copy (
                    currentTarget = state.currentTarget + 1,
                    inputIndex = pathLocsFlow.value[state.currentTarget].targetVirtualWaypointIndex
                )
            }
            isSTIRotating = false
        }
    }

    /**
     * Tells whether we should travel THROUGH the target point rather than stopping at it.
     *
     * true is normal vertical, this says we should go above normal speed and move through point
     * false means we should not move through point, and in fact should stop at it
     */
    open fun shouldMoveThroughTarget(index: Int): Boolean {
        // if the pathLoc isn't the last in the list, then we should skip
        // this way we go over the top line all the time
        // but if this is the last loc, then we shouldn't move past it, we want to stop at it
        return index != pathLocsFlow.value.size - 1
    }

    //This is used whenever we launch and need to rise to a certain altitude from ground
    fun findAscentFlyingOutput(acLoc: MMELocation, acHeadingDeg: Double, targetPathLoc: PathLoc) {
        val targetHeadingDeg = acLoc.getDegreeAzimuth(targetPathLoc.originLoc)
        val headingToTargetDeg = wrap180( targetHeadingDeg - acHeadingDeg)
        val headingToTargetRad = Math.toRadians(headingToTargetDeg)

        val dista = acLoc.distance(targetPathLoc.originLoc)

        // Splits the distance into forward and sideways parts, then clamps each to [-1, 1]. For
        // example, a target 5 m away and 90° to the right gives roll = 5, which is clamped to 1.
        var pitch = cos(headingToTargetRad) * dista
        var roll = sin(headingToTargetRad) * dista

        if (pitch > 1) pitch = 1.0
        if (pitch < -1) pitch = -1.0
        if (roll > 1) roll = 1.0
        if (roll < -1) roll = -1.0

        Timber.tag("TESTINGBUSH").d("findAscentFlyingOutput() targetPathLoc.droneHeadingToThisWaypoint = ${targetPathLoc.droneHeadingToThisWaypoint.toInt()}, acHeading = " + acHeadingDeg.toInt() + ", dista = " + dista.toInt() + ", pitch = " + pitch.toInt() + ", roll = " + roll.toInt() + ", altitude ${targetPathLoc.originLoc.altitude}")
        // pitch is sent as the first value; the command leaves the second value at its default
        _virtualCommandFlow.tryEmit(
            VirtualCommandState(pitch, vroll = roll, valtitude = targetPathLoc.originLoc.altitude, vyaw = 0.0, ayaw = targetPathLoc.droneHeadingToThisWaypoint, pitchIsVelocity = true, rollIsVelocity = true, yawIsVelocity =  false)
        )
    }

    /**
     * acLoc is used to find what the vOutput is
     */
    open fun findForwardFlyingOutputs(moveThroughTarget: Boolean, acLoc: MMELocation, acHeadingDeg: Double, currentPath: List<PathLoc>) {
        val pathA = currentPath[0]
        val pathB = currentPath[1]
        val speed = pathB.speed

        // output for roll outputs
        val vrollOutput = findRollOutput(acLoc, mutableListOf(pathA.originLoc, pathB.originLoc))
        // output for vpitch outputs
        val vpitchOutput = if (moveThroughTarget) findVPitchOutput(mutableListOf(pathA.originLoc, pathB.originLoc), acHeadingDeg, speed)
            else findVPitchOutputToStopAtTarget(acLoc, acHeadingDeg, mutableListOf(pathA.originLoc, pathB.originLoc), speed)
        // output for altitude outputs
        val altitudeOutput = findAltitudeOutput(acLoc, currentPath)

        val originHeadingDeg = pathA.originLoc.getDegreeAzimuth(pathB.originLoc)
        val selectedHeading = if (isSTIRotating) pathB.stiHeadingDeg else originHeadingDeg

        // Records the altitude actually sent in this command.
        lastAltitudeValue = altitudeOutput
        // note: we are sending this in one packet, not 3 asynchronous packets
        _virtualCommandFlow.tryEmit(
            VirtualCommandState(vpitchOutput, 0.0, vrollOutput, altitudeOutput, 0.0, 0.0, ayaw = selectedHeading, pitchIsVelocity = true, rollIsVelocity = true, yawIsVelocity =  false)
        )

    }

    // =============================CALCULATE ALTITUDE OUTPUT===========================\\
    fun findAltitudeOutput(acLoc: MMELocation, pathLocs: List<PathLoc>): Double {
        val delta1 = pathLocs[1].altitude - pathLocs[0].altitude
        // if altitude does not change, we simply return the pathLocs currently set altitude
        if (!(delta1 != 0.0)) return pathLocs[1].altitude
        val distAB: Double = pathLocs[1].originLoc.distance(pathLocs[0].originLoc)
        // if the two points overlap, then we just return the altitude
        if (distAB == 0.0) return pathLocs[1].altitude

        // if there is an altitude delta, then we do the vector thing
        val distFromA: Double = acLoc.distance(pathLocs[0].originLoc)
        if (distFromA == 0.0) return pathLocs[1].altitude

        // Linear interpolation by straight-line distance from A. For example, A at 10 m, B at 20
        // m, distAB 50 and distFromA 25 give h = 5 and an output of 15.
        val h = (delta1 / distAB) * distFromA

        // if the current altitude is different, then do math to find altitude
        val output = pathLocs[0].altitude + h
        Timber.tag("MACHADO").d( "findAltitudeOutput: delta = $delta1, pathLoc[0].altitude = ${pathLocs[0].altitude}, pathLoc[1].altitude = ${pathLocs[1].altitude}, distFromA = $distFromA, h = $h, output = $output" )
        return output
    }

    //=============================CALCULATE VPITCH OUTPUT===========================\\
    fun findVPitchOutput(path: List<MMELocation>, acHeadingDeg: Double, speed: Double): Double {
        // positive vpitch = forward in drone body frame
        val headingLastToNext = path[0].getDegreeAzimuth(path[1])
        // No wrapping is needed here because cos is periodic.
        val headingDiff = headingLastToNext - GeoUtilities.fixDegreeToZeroTo360(acHeadingDeg)
        val outputDirection = cos(GeoUtilities.radianFrom(headingDiff))
        Timber.tag("TESTINGBUSH").d("NormalPathFollower: findVPitchOutput: angleDiff: $headingDiff" )
        // Scales the segment speed by alignment with the segment. For example, a 60° difference
        // gives 0.5 × speed, and 90° gives 0.
        return speed * outputDirection
    }

    fun findVPitchOutputToStopAtTarget(acLoc: MMELocation, acHeadingDeg: Double, path: List<MMELocation>, speed: Double): Double {
        val distFromNextPoint = acLoc.distance(path.last())
        Timber.tag("TESTINGBUSH").d( "NormalPathFollower: findVPitchOutput: distanceToTarget: $distFromNextPoint")
        // See current PID for x
        val acToTargetHeading = acLoc.getDegreeAzimuth(path[1])
        // The -1 flips the sign of cos(heading minus bearing to target) before it is applied to
        // the PID output.
        val inputDir = cos(GeoUtilities.radianFrom(GeoUtilities.fixDegreeToZeroTo360(acHeadingDeg) - acToTargetHeading)) * -1.0
        // The bounds are reset every call, so the PID bounds follow the current segment's speed.
        pitchPIDController.maxOutput = speed
        pitchPIDController.minOutput = -1.0 * speed
        val vpitchOutput = inputDir * pitchPIDController.findOutput(distFromNextPoint, 0.0, false, timeStep)
        return vpitchOutput
    }
    //====================================== CALCULATE VROLL OUTPUT=====================\\
    // vroll means we rotate about x-axis, and translate along y-axis
    fun findRollOutput(acLoc: MMELocation, path: List<MMELocation>): Double {
        val distanceToPath = MMEIntersectionHandler.findMinDistance(acLoc, path)
        Timber.tag("TESTINGBUSH").d( "NormalPathFollower: findRollOutput: distanceToPath: $distanceToPath")
        val vrollOutput = vrollPIDController.findOutput(distanceToPath, 0.0, false, timeStep)
        return vrollOutput
    }

    private fun wrap180(angle: Double):Double {
        // Keeps the result in (-180, 180] for any angle of -540 or more, since Kotlin's % keeps
        // the sign of the dividend. For example, 190 gives (730 % 360) - 180 = -170, and -180
        // gives -180, which the next line turns into 180.
        var theta = (angle + 540) % 360 - 180
        if(theta == -180.0) theta = 180.0
        return theta
    }
}
