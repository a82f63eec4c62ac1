/*
 * Announces the return-to-home step and at once hands over to a LandingFlightStep sharing the same
 * scope and controller. It starts no work, so cancel() has nothing to stop.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.steps

import com.pridevan.dronekitlibrary.operation.MMEMissionStepEvent
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.FlightStep
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionController
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

class OnReturnFlightStep(val scope: CoroutineScope, val missionController: MissionController) :
    FlightStep {

    override suspend fun cancel() {
        //no need to cancel anything
    }

    override suspend fun run(): FlightStep? {
        Timber.tag("FATAL").d("OnReturnFlightStep: run()")
        missionController.tryEmitMissionStepEvent(MMEMissionStepEvent.TransitionedToOnReturnStep)

        // Waiting for touchdown is left to the landing step, which watches telemetry.
        return LandingFlightStep(scope, missionController)
    }
}
