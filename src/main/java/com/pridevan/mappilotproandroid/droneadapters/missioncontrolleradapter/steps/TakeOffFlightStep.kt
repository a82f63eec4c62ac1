/*
 * Runs the take-off phase of a mission as one suspending step that resolves to the next step.
 * run() announces the take-off state, then launches a coroutine in the given scope that takes a
 * photo, aims the gimbal by mission type and collects flight-controller telemetry. Each sample
 * updates elevation progress, and once altitude passes the first waypoint's altitude minus 3 m the
 * collector cancels itself and hands back a pause-and-focus step.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.steps

import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.operation.MMEMissionEvent
import com.pridevan.dronekitlibrary.operation.MMEMissionStepEvent
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.FlightStep
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

class TakeOffFlightStep(
    val scope: CoroutineScope,
    val missionController: MissionController
): FlightStep {
    /**
     * Holds the coroutine launched by run(). It stays null until run() is called, so cancel()
     * before then does nothing.
     */
    var telemetryJob: Job? = null
    override suspend fun cancel() {
        telemetryJob?.cancel()
    }

    override suspend fun run(): FlightStep = suspendCancellableCoroutine<FlightStep>{ continuation ->
        missionController.tryEmitMissionStepEvent(MMEMissionStepEvent.TransitionedToTakeOffState)
        Timber.tag("VERSION4").d("TakeOffFlightStep run()")
        telemetryJob = scope.launch {
            Timber.tag("VERSION4").d("TakeOffFlightStep take photo")
            missionController.productAdapter.cameraControllerFlow.value?.takePhoto(true)

            when (missionController.routeSpecificationsFlow.value.userSurveyParameters.missionType) {
                MMEMissionType.ORBIT -> {
                    // ORBIT uses only the first gimbalAngleDegrees entry, and toInt() truncates
                    // toward zero, so -45.7 becomes -45.
                    val gimbalAngleDegrees =missionController.routeSpecificationsFlow.value.userSurveyParameters.gimbalAngleDegrees.first()
                    missionController.productAdapter.gimbalFlow.value?.setDown(gimbalAngleDegrees.toInt())
                }
                MMEMissionType.VERTICAL -> {
                    missionController.productAdapter.gimbalFlow.value?.setLevel()
                }
                else -> {
                    // The result is read as an error value: null counts as success in the emitted
                    // SetGimbalAngle event.
                    val error = missionController.productAdapter.gimbalFlow.value?.setDown(
                        missionController.routeSpecificationsFlow.value.userSurveyParameters.gimbalAngle
                    )
                    missionController.tryEmitMissionEvent(MMEMissionEvent.SetGimbalAngle(
                        missionController.routeSpecificationsFlow.value.userSurveyParameters.gimbalAngle,
                        error == null
                    ))
                }
            }
            Timber.tag("Churches").d("TakeOffFlightStep: send mission events")
            missionController.productAdapter.fcTelemetry.collect{ fcTelemetry ->
                missionController.updateMissionStateFlow { current -> current.copy( elevationProgress = fcTelemetry.acLocation?.altitude ?: 0.0) }
                missionController.flightFlow.value?.let { flight ->
                    // Take-off is done once within 3 m of the first waypoint's altitude
                    if (
                         (fcTelemetry.acLocation?.altitude ?: 0.0)
                            > flight.waypoints.first().location.altitude - 3
                    ) {
                        Timber.tag("VERSION4").d("TakeOffFlightStep: at altitude")
                        // Cancels the collecting job itself. The block still runs to the resume
                        // below, because cancellation only takes effect at the next suspension
                        // point.
                        this.cancel()
                        // Resumes only if the caller is still waiting, so the continuation is
                        // never resumed twice or after it was cancelled.
                        if(continuation.isActive) {
                            Timber.tag("VERSION4").d("TakeOffFlightStep: go to pause and focus")
                            continuation.resume(PauseAndFocusFlightStep(scope, missionController))
                        }
                    }
                }
            }

        }
        // If the caller waiting on run() is cancelled, the telemetry collection is stopped with
        // it.
        continuation.invokeOnCancellation {
            telemetryJob?.cancel()
        }
    }
}
