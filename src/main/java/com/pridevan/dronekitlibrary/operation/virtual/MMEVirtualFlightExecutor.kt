/*
 * Runs an uploaded flight by steering the aircraft through virtual-stick commands. Upload turns
 * the flight's waypoints into path locations, stores them in a shared state flow, and builds a
 * path follower suited to the mission. Starting enables virtual control and takes off if telemetry
 * says the aircraft is grounded. It then launches two coroutines: one forwards the follower's
 * commands to the flight controller, the other copies the follower's progress index into the
 * flight state. Pause, resume and stop are passed to the follower, and speed changes rewrite the
 * path locations the follower reads.
 */
package com.pridevan.dronekitlibrary.operation.virtual

import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraController
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightController
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.operation.MMEFlightExecutor
import com.pridevan.dronekitlibrary.operation.MMEFlightState
import com.pridevan.dronekitlibrary.operation.MMEFlightUploadState
import com.pridevan.dronekitlibrary.operation.virtual.pathfollower.NormalPathFollower
import com.pridevan.dronekitlibrary.operation.virtual.pathfollower.NormalSTIPathFollower
import com.pridevan.dronekitlibrary.operation.virtual.pathfollower.OrbitPathFollower
import com.pridevan.dronekitlibrary.operation.virtual.pathfollower.PathFollower
import com.pridevan.dronekitlibrary.operation.virtual.pathfollower.PathLoc
import com.pridevan.dronekitlibrary.operation.virtual.pathfollower.VerticalPathFollower
import com.pridevan.dronekitlibrary.operation.virtual.pathfollower.VerticalSTIPathFollower
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class MMEVirtualFlightExecutor(
    val telemetryStateFlow: StateFlow<MMEFlightControllerState>,
    val cameraControllerFlow: StateFlow<MMECameraController?>,
    val flightControllerFlow: StateFlow<MMEFlightController?>
): MMEFlightExecutor {

    /**
     * Kept so that a later start can cancel the previous state collector before launching a new
     * one.
     */
    private var pathFollowerStateJob: Job? = null
    /**
     * Built during upload and null until then; while null, pause, resume and stop do nothing, and
     * start launches collectors that finish at once.
     */
    private var pathFollower: PathFollower? = null
    private var virtualMoveJob: Job? = null
    /**
     * Holds the last uploaded flight so changeSurveySpeed can read surveyingEndsIndex; before any
     * upload, a speed change returns without doing anything.
     */
    private var uploadedFlight: MMEFlight? = null

    private var _flightStateFlow = MutableStateFlow(MMEFlightState())
    override val flightStateFlow = _flightStateFlow.asStateFlow()

    private var _flightUploadStateFlow = MutableStateFlow(MMEFlightUploadState())
    override val flightUploadStateFlow = _flightUploadStateFlow.asStateFlow()

    override val maxWaypoints = 1000


    /**
     * The follower receives this flow itself rather than a copy of the list, so later speed
     * rewrites reach it without rebuilding the follower.
     */
    private var _pathLocsFlow = MutableStateFlow<List<PathLoc>>(listOf())
    private var pathLocsFlow = _pathLocsFlow.asStateFlow()


    override suspend fun uploadFlightToExecutor(uploadedFlight: MMEFlight, scope: CoroutineScope): MMEError? {
        this.uploadedFlight = uploadedFlight
        val gen = PathLocGenerator(uploadedFlight.userSurveyParameters)
        // The route's cornerRadius is passed as the margin for turning waypoints into path
        // locations.
        val pathLocs = gen.convertVirtualWaypointsToPathLocs(
            mmeWaypoints = uploadedFlight.waypoints,
            margin = uploadedFlight.routeSpecifications.cornerRadius
        )
        _pathLocsFlow.value = pathLocs


        makePathFollower(uploadedFlight.userSurveyParameters)

        Timber.tag("TESTINGORBIT").d("MMEVirtualFlightExecutor: uploadFlightToExecutor mmeFlight.waypoints.count = ${uploadedFlight.waypoints.count()} pathLocs.count = ${pathLocsFlow.value.count()}. route surveySpeed = ${uploadedFlight.routeSpecifications.surveySpeed}")

        for (i in uploadedFlight.waypoints.indices) {
            val w = uploadedFlight.waypoints[i]
            Timber.tag("TESTINGSPEED").d("MMEVirtualFlightExecutor: flight waypoints[$i].velocityToThisWaypoint = ${w.velocityToThisWaypoint}")
        }

        for (i in pathLocsFlow.value.indices) {
            val pLoc = pathLocsFlow.value[i]
            Timber.tag("TESTINGSPEED").d("MMEVirtualFlightExecutor: uploadFlightToExecutor pathLoc[$i].speed = ${pLoc.speed}")
        }
        // Upload always reports success; the scope argument is not used here.
        return null
    }

    private fun makePathFollower(userSurveyParameters: UserSurveyParameters) {

        // Example: VERTICAL with stopToImage gives VerticalSTIPathFollower. ORBIT ignores
        // stopToImage. Any other mission type uses the Normal variants, with or without
        // stop-to-image.
        if (userSurveyParameters.missionType == MMEMissionType.VERTICAL) {
            if (userSurveyParameters.stopToImage) {
                // The camera controller is read once, as its value at upload time, so a controller
                // that appears later is not passed to this follower.
                pathFollower = VerticalSTIPathFollower(telemetryStateFlow, cameraControllerFlow.value, pathLocsFlow)
            } else {
                pathFollower = VerticalPathFollower(telemetryStateFlow, cameraControllerFlow.value, pathLocsFlow)
            }
        } else if (userSurveyParameters.missionType == MMEMissionType.ORBIT) {
            pathFollower = OrbitPathFollower(telemetryStateFlow, cameraControllerFlow.value, pathLocsFlow)
        } else {
            if (userSurveyParameters.stopToImage) {
                pathFollower = NormalSTIPathFollower(telemetryStateFlow, cameraControllerFlow.value, pathLocsFlow)
            } else {
                pathFollower = NormalPathFollower(telemetryStateFlow, cameraControllerFlow.value, pathLocsFlow)
            }
        }
    }



    override suspend fun startExecutingFlight(scope: CoroutineScope): MMEError? {
        Timber.tag("VERSION4").d("MMEVirtualFlightExecutor, startFlight()")
        // If there is no flight controller, the safe call yields null, which counts as no error,
        // so start carries on without virtual control.
        val startControlError = flightControllerFlow.value?.startVirtualControl()
        if (startControlError != null) {
            Timber.tag("VERSION4").d("MMEVirtualFlightExecutor, startFlight() error on starting virtual control")
            return startControlError
        }
        val isFlying = telemetryStateFlow.value.isFlying

        // Takeoff is requested only when isFlying is exactly false; its result is not checked
        // before following begins.
        if (isFlying == false) {
            flightControllerFlow.value?.startTakeOff()
            Timber.tag("VERSION4").d("MMEVirtualFlightExecutor, afterStartedTakeOff()")
        }
        Timber.tag("VERSION4").d("MMEVirtualFlightExecutor, startFlight()")
        pathFollower?.startFollowing(scope)
        Timber.tag("VERSION4").d("MMEVirtualFlightExecutor, after startFollowing()")

        // Jobs left from an earlier start are cancelled first, so repeated starts do not leave two
        // collectors sending moves or state updates.
        virtualMoveJob?.cancel()
        pathFollowerStateJob?.cancel()
        virtualMoveJob = scope.launch {
            // Without a follower the coroutine returns at once and no moves are sent.
            val flow = pathFollower?.virtualCommandFlow ?: return@launch
            flow.collect { move ->
                flightControllerFlow.value?.virtualMove(move)
            }
        }
        pathFollowerStateJob = scope.launch {
            // Null follower states are skipped; each remaining inputIndex replaces only
            // targetFlightWaypointIndex, and copy keeps every other field of the flight state.
            pathFollower?.pathFollowerStateFlow?.filterNotNull()?.collect { followerState ->
                _flightStateFlow.update { currentFlightState ->
                    currentFlightState.copy(targetFlightWaypointIndex = followerState.inputIndex)
                }
            }
        }

        return null
    }



    override suspend fun pauseExecutingFlight(): MMEError? {
        // Only the follower is paused; the collectors stay running and forward whatever the
        // follower emits.
        pathFollower?.pauseFollowing()
        return null
    }



    override suspend fun resumeExecutingFlight(): MMEError? {
        pathFollower?.resumeFollowing()
        return null
    }



    override suspend fun stopExecutingFlight(): MMEError? {
        // The follower is stopped, but the two collector jobs stay active until the next start
        // cancels them or their scope ends.
        pathFollower?.stopFollowing()
        return null
    }

    override suspend fun changeSurveySpeed(newSurveySpeed: Double, scope: CoroutineScope): MMEError? {
        val mmeFlight = uploadedFlight ?: return null
        val surveyingEndsIndex = mmeFlight.surveyingEndsIndex
        // Only path locations at or before the end of surveying get the new speed. Example: with
        // surveyingEndsIndex 5, a location targeting waypoint 3 gets newSurveySpeed, while one
        // targeting waypoint 7 keeps its speed.
        _pathLocsFlow.update { pLocs ->
            pLocs.mapIndexed { index, currentPathLoc ->
                if (currentPathLoc.targetVirtualWaypointIndex <= surveyingEndsIndex) {
                    Timber.tag("TESTINGSPEED").d("index = $index speed = ${currentPathLoc.speed} newSpeed = $newSurveySpeed")
                    currentPathLoc.copy(speed = newSurveySpeed)
                } else {
                    currentPathLoc
                }
            }
        }
        return null
    }

}
