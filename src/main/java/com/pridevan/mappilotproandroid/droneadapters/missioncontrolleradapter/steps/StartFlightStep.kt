/*
 * Emits the mission-start step event and at once hands control to a TakeOffFlightStep, sending no
 * drone command and doing no waiting.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.steps

import com.pridevan.dronekitlibrary.operation.MMEMissionStepEvent
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.FlightStep
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionController
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

class StartFlightStep(
    val scope: CoroutineScope,
    val missionController: MissionController,
) : FlightStep {

    /**
     * Nothing needs stopping, because run() launches no job and returns right away.
     */
    override suspend fun cancel() {

    }

    override suspend fun run(): FlightStep {
        Timber.tag("VERSION4").d( "StartFlightStep: run()")
        missionController.tryEmitMissionStepEvent(MMEMissionStepEvent.TransitionedToMissionStartStep)
        return TakeOffFlightStep(scope, missionController)
    }
}
