/*
 * Marks the switch into mission alteration by emitting the step event. It then returns null, so no
 * further flight step follows. cancel() has nothing to stop because this step holds no job.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.steps

import com.pridevan.dronekitlibrary.operation.MMEMissionStepEvent
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.FlightStep
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionController
import kotlinx.coroutines.CoroutineScope

class MissionAlterationFlightStep(val scope: CoroutineScope, val missionController: MissionController) :
    FlightStep {

    override suspend fun run(): FlightStep? {
        missionController.tryEmitMissionStepEvent(MMEMissionStepEvent.TransitionedToMissionAlterationState)
        return null
    }

    override suspend fun cancel() {
        return
    }
}
