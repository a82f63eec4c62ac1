/*
 * Runs the go-home phase of a mission flight and hands over to the landed step once the aircraft
 * is on the ground. run() announces the transition. If the aircraft's location is known and a
 * survey is in progress, it emits one exit event, appends that location to the abandonment points
 * and clears the surveying flag in the controller's mission state. It then suspends on the
 * flight-controller telemetry until the telemetry reports not flying, and returns a
 * LandedFlightStep that shares the same scope and controller.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.steps

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.MMEMissionExitEvent
import com.pridevan.dronekitlibrary.mmeproduct.MMEMissionExitType
import com.pridevan.dronekitlibrary.operation.MMEMissionEvent
import com.pridevan.dronekitlibrary.operation.MMEMissionStepEvent
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.FlightStep
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import timber.log.Timber

class GoHomeFlightStep(
    val scope: CoroutineScope,
    val missionController: MissionController
): FlightStep {

    var job : Job? = null

    override suspend fun cancel() {
        job?.cancel()
    }

    override suspend fun run() : FlightStep? {
        Timber.tag("FATAL").d("GoHomeFlightStep: run()")

        missionController.tryEmitMissionStepEvent(MMEMissionStepEvent.TransitionedToGoHomeStep)

        // The location is read once from the current telemetry value, and that one reading is used
        // for both the exit event and the appended abandonment point.
        val droneLocation = missionController.productAdapter.fcTelemetry.value.acLocation

        // With no location fix, or when no survey is running, no exit event is sent and the
        // mission state is left unchanged; the step goes straight to waiting for landing.
        if (droneLocation != null && missionController.missionStateFlow.value.isSurveying) {

            Timber.tag("FATAL").d("GoHomeFlightStep: run() drop an ap point becuase we are surveying")

            // Snapshot the mission state before it is updated below.
            val currentMissionUploadParameters = missionController.missionStateFlow.value

            // Were we low on battery?
            if (currentMissionUploadParameters.batteryTimerExpired) {
                // The snapshot is taken before isSurveying is cleared, so the exit event reports
                // surveying as true. The exit type is BATTERY_TIMER when the battery timer had
                // expired and GO_HOME otherwise.
                missionController.tryEmitMissionEvent(
                    MMEMissionEvent.Exited(
                        MMEMissionExitEvent(
                            typeInit = MMEMissionExitType.BATTERY_TIMER,
                            loc = droneLocation,
                            routeTargetIndex = missionController.missionStateFlow.value.targetRouteLocationIndex,
                            surveying = currentMissionUploadParameters.isSurveying
                        )
                    )
                )
            } else {
                // Emit a go home exit
                missionController.tryEmitMissionEvent(
                    MMEMissionEvent.Exited(
                    MMEMissionExitEvent(
                        typeInit = MMEMissionExitType.GO_HOME,
                        loc = droneLocation,
                        routeTargetIndex = missionController.missionStateFlow.value.targetRouteLocationIndex,
                        surveying = currentMissionUploadParameters.isSurveying
                    )
                ))
            }

            // Add our current position to the mission state.
            missionController.updateMissionStateFlow { missionUploadParameters ->
                missionUploadParameters.copy(
                    abandonmentLocations = missionUploadParameters.abandonmentLocations + listOf<MMELocation>(droneLocation)
                )
            }

            // The survey stops once we head home.
            missionController.updateMissionStateFlow { it.copy(
                isSurveying = false
            ) }
        }

        // Now wait for the aircraft to land.
        missionController.productAdapter.fcTelemetry.first { !it.isFlying }

        // This line is reached only after the telemetry wait completes, so the landed step always
        // starts with the aircraft reported not flying.
        return LandedFlightStep(scope, missionController)
    }
}
