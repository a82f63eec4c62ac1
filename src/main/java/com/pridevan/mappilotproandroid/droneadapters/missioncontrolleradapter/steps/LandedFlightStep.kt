/*
 * Handles the moment after landing. It announces the landed step with the mission's completion
 * flag, then shows one of two alerts through the event gateway. A completed mission gets a
 * completion notice, after which the completed flag and the loaded plan are cleared and the lock
 * store is unlocked. Otherwise the pilot is asked to change batteries, with the flight number in
 * the alert title. Both paths return null, so no step follows.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.steps

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.operation.MMEMissionStepEvent
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.FlightStep
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionController
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

class LandedFlightStep(
    val scope: CoroutineScope,
    val missionController: MissionController
) : FlightStep {
    override suspend fun cancel() {}

    override suspend fun run(): FlightStep? {
        Timber.tag("FATAL").d("LandedFlightStep: run()")
        missionController.tryEmitMissionStepEvent(MMEMissionStepEvent.TransitionedToLandedStep(missionController.missionStateFlow.value.missionCompleted))

        if (missionController.missionStateFlow.value.missionCompleted) {
            val msg = AlertMessageSpec(
                message = "All flights for this mission have been flown.",
                title = "Mission Completed"
            )

            missionController.eventGateway.prompt(msg)
            // Clear the completed mission so a new one can start.
            missionController.updateMissionStateFlow { it.copy(
                missionCompleted = false,
                loadedMissionPlan = null
            ) }
            // Unlocking happens only after the prompt call returns and the mission state has been
            // cleared.
            missionController.lockedStore.updateIsLocked(false)
        } else {
            val msg = AlertMessageSpec(
                title = MMEApplication.instance.getString(R.string.mission_planner_battery_change_alert_title, missionController.missionStateFlow.value.flightNumber),
                message = MMEApplication.instance.getString(R.string.mission_planner_battery_change_alert_message)
            )
            Timber.tag("FATAL").d("LandedFlightStep: should show battery change alert.")
            missionController.eventGateway.prompt(msg)
            // No mission state is cleared in this branch, so missionCompleted stays false and the
            // loaded plan is kept for the next flight.
            return null
        }
        return null
    }
}
