/*
 * Runs the landing phase of a mission. run() announces the landing step, points the gimbal at
 * nadir, then suspends until telemetry reports the aircraft is not flying, and returns a
 * LandedFlightStep.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.steps

import com.pridevan.dronekitlibrary.operation.MMEMissionStepEvent
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.FlightStep
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import kotlin.coroutines.resume

class LandingFlightStep(val scope: CoroutineScope, val missionController: MissionController) :
    FlightStep {

    var job: Job? = null

    override suspend fun cancel() {
        job?.cancel()
    }

    override suspend fun run(): FlightStep? = suspendCancellableCoroutine { cont ->
        Timber.tag("FATAL").d("LandingFlightStep: run()")

        // The job is launched on the constructor's scope, not as a child of the suspended caller,
        // so it is kept here where cancel() and the handler below can reach it.
        this.job = scope.launch {
            missionController.tryEmitMissionStepEvent(MMEMissionStepEvent.TransitionedToLandingStep)

            //set gimbal to nadir
            (missionController.productAdapter.gimbalFlow.value)?.setNadir()

            missionController
                .productAdapter
                .fcTelemetry
                .collect {
                if (!it.isFlying) {
                    Timber.tag("FATAL").d("LandingFlightStep: we are not isFlying anymore...")

                    // Collection is stopped once landed; resuming twice would throw,
                    // so only the first non-flying value resumes.
                    if (cont.isActive) {
                        cont.resume(LandedFlightStep(scope, missionController))
                    }
                    // Cancelling this coroutine is what stops collect. Collect does not return on
                    // its own while telemetry keeps arriving.
                    this@launch.cancel()
                }
            }
        }

        // The job is not a child of this coroutine, so without this handler, cancelling the caller
        // would leave telemetry collection running.
        cont.invokeOnCancellation {
            job?.cancel()
        }
    }
}
