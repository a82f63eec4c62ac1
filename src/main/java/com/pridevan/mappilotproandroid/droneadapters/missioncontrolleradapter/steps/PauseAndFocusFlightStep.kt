/*
 * Pauses the mission to aim the gimbal and refocus the camera, then resumes flight and hands
 * control to an ApproachFlightStep. The work runs in a job launched in the given scope, and run()
 * waits for that job through suspendCancellableCoroutine. Either cancel() or cancelling the caller
 * of run() stops the job. The order is fixed: emit the step event, set the gimbal by mission type,
 * pause, wait, focus, wait, resume.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.steps

import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.operation.MMEMissionEvent
import com.pridevan.dronekitlibrary.operation.MMEMissionStepEvent
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.FlightStep
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import kotlin.coroutines.resume

class PauseAndFocusFlightStep(
    val scope: CoroutineScope,
    val missionController: MissionController,
) : FlightStep {

    /**
     * Holds the coroutine launched by run() so that cancel() and the cancellation handler can stop
     * it; it stays null until run() is called.
     */
    var job: Job? = null

    override suspend fun cancel() {
        job?.cancel()
    }

    override suspend fun run(): FlightStep {

        Timber.tag("VERSION4").d( "PauseAndFocusFlightStep run()")

        // run() suspends until the launched job resumes the continuation, so the step's timing
        // follows the scope's dispatcher rather than the caller's.
        return suspendCancellableCoroutine { continuation ->
            job = scope.launch {
                missionController.tryEmitMissionStepEvent(
                    MMEMissionStepEvent.TransitionedToPauseAndFocusStep
                )

                // The cast throws if the flow holds something other than RouteSpecifications.
                val surveyParameters =
                    (missionController.routeSpecificationsFlow.value as RouteSpecifications).userSurveyParameters

                val missionType = surveyParameters.missionType

                var error: MMEError? = null

                // If no gimbal is present, error stays null, so the emitted SetGimbalAngle event
                // reports success even though no angle was set.
                val gimbalController = missionController.productAdapter.gimbalFlow.value
                if (missionType == MMEMissionType.VERTICAL) {
                    error = gimbalController?.setLevel()
                    missionController.tryEmitMissionEvent(
                        MMEMissionEvent.SetGimbalAngle(
                            90,
                            error == null
                        )
                    )
                } else if ((missionController.routeSpecificationsFlow.value as RouteSpecifications).userSurveyParameters.missionType == MMEMissionType.ORBIT) {

                    // Orbit missions use the first entry of gimbalAngleDegrees, truncated by toInt
                    // (45.7 becomes 45). This throws if the list is empty.
                    val dontLookAwayFromWaypointGimbalAngle = (missionController.routeSpecificationsFlow.value as RouteSpecifications).userSurveyParameters.gimbalAngleDegrees[0].toInt()
                    error = gimbalController?.setDown(dontLookAwayFromWaypointGimbalAngle)
                    missionController.tryEmitMissionEvent(
                        MMEMissionEvent.SetGimbalAngle(
                            dontLookAwayFromWaypointGimbalAngle,
                            error == null
                        )
                    )
                } else {
                    val dontLookAwayFromWaypointGimbalAngle = (missionController.routeSpecificationsFlow.value as RouteSpecifications).userSurveyParameters.gimbalAngle
                    error = gimbalController?.setDown(dontLookAwayFromWaypointGimbalAngle)
                    missionController.tryEmitMissionEvent(
                        MMEMissionEvent.SetGimbalAngle(
                            dontLookAwayFromWaypointGimbalAngle,
                            error == null
                        )
                    )
                }


                // The pause comes after the gimbal command, so the drone holds position while the
                // camera settles.
                missionController.pauseFlight()

                // With the two 1.5 s delays, focus fires 1.5 s after the pause and flight resumes
                // about 3 s after it.
                delay(1500)
                Timber.tag("VERSION4").d("PauseAndFocusFlightStep: call focus after 1.5 seconds")
                missionController.productAdapter.cameraControllerFlow.value?.focusAtCenter()

                delay(1500)
                Timber.tag("VERSION4").d("PauseAndFocusFlightStep: continue mission after 3 seconds (1.5 after focus call)")
                missionController.resumeFlight()
                // The isActive check avoids resuming a continuation that was already cancelled.
                if (continuation.isActive) {
                    continuation.resume(ApproachFlightStep(scope, missionController))
                }

            }
            // If the caller of run() is cancelled, this also stops the launched job so the pause,
            // focus and resume sequence goes no further.
            continuation.invokeOnCancellation {
                job?.cancel()
            }
        }
    }
}
