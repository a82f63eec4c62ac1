/*
 * Handles a manual takeover. run() announces the manual step and clears the surveying flag. If the
 * aircraft was surveying at a known location, it first emits a MANUAL_TAKE_OVER exit event and
 * records that spot as an abandonment point. It then waits for telemetry to report not flying and
 * returns a LandedFlightStep.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.steps

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.MMEMissionExitEvent
import com.pridevan.dronekitlibrary.mmeproduct.MMEMissionExitType
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry
import com.pridevan.dronekitlibrary.operation.MMEMissionEvent
import com.pridevan.dronekitlibrary.operation.MMEMissionStepEvent
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.FlightStep
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import timber.log.Timber

class ManualFlightStep(val scope: CoroutineScope, val missionController: MissionController) :
    FlightStep {

    var job: Job? = null

    override suspend fun run(): FlightStep? {
        Timber.tag("FATAL").d("ManualFlightStep: run()")
        missionController.tryEmitMissionStepEvent(MMEMissionStepEvent.TransitionedToManualStep)

        // Telemetry is read once, so the location used below is where the aircraft was when the
        // step began.
        val fcTelemetry: MMEFlightControllerTelemetry = missionController.productAdapter.fcTelemetry.value
        val acLocation: MMELocation? = fcTelemetry.acLocation

        // if someone takes manual control while the mission is surveying,
        // record it as an exit event and note the abandonment location
        if (acLocation != null && (missionController.missionStateFlow.value.isSurveying)
        ) {
            // The event is emitted before the state update so it carries the route index and
            // surveying flag as they were at takeover. The flag passed is always true here because
            // of the check above.
            missionController.tryEmitMissionEvent(
                MMEMissionEvent.Exited(
                    MMEMissionExitEvent(
                        MMEMissionExitType.MANUAL_TAKE_OVER,
                        acLocation,
                        missionController.missionStateFlow.value.targetRouteLocationIndex,
                        missionController.missionStateFlow.value.isSurveying
                    )
                )
            )

            // This appends rather than replaces: abandonment locations [A] become [A, B] when B is
            // the current location.
            missionController.updateMissionStateFlow {
                it.copy(
                    isSurveying = false,
                    abandonmentLocations = it.abandonmentLocations + listOf(acLocation),
                )
            }
        }
        else {
            // With no location or no survey running, only the flag is cleared and no exit event is
            // sent.
            missionController.updateMissionStateFlow {
                it.copy(
                    isSurveying = false,
                )
            }
        }

        // This wait suspends in the caller's coroutine, so cancelling the caller ends it.
        missionController.productAdapter.fcTelemetry.first { !it.isFlying }

        return LandedFlightStep(scope, missionController)
    }

    override suspend fun cancel() {
        job?.cancel()
    }
}
