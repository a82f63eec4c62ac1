/*
 * Translates mission events into calls on the flight logger controller. Pause, resume, in-air
 * restart and gimbal results become app tips, and video start and stop go to the controller's
 * recording handlers with the event message. Exit is only written to the debug log. Eight event
 * kinds are matched but do nothing.
 */
package com.pridevan.mappilotproandroid.activities.newmission.flightlogger

import com.pridevan.dronekitlibrary.operation.MMEMissionEvent

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

class MissionEventTipCollector(
    private val controller: FlightLoggerController,
) : FlowCollector<MMEMissionEvent> {
    override suspend fun emit(event: MMEMissionEvent) {
        // The gimbal tip reports the angle and the outcome, so angle -90 with success false reads
        // "Set Gimbal Angle to -90 failed".
        when (event) {
            is MMEMissionEvent.AdjustedToSpeed -> Unit
            is MMEMissionEvent.Exited -> Timber.tag("angel").d("FlightLoggerController: MEMissionEvent collected Exited")
            is MMEMissionEvent.MissionStartVirtualControlCompleted -> Unit
            is MMEMissionEvent.MissionStartingVirtualControl -> Unit
            is MMEMissionEvent.NewDiagnosticForLog -> Unit
            is MMEMissionEvent.NewDiagnosticMessage -> Unit
            is MMEMissionEvent.Paused -> controller.addNewAppTip("Paused Flight")
            is MMEMissionEvent.Resumed -> controller.addNewAppTip("Resumed Flight")
            // RemoteSticksTouched is matched by equality, not by type, so it is a single object
            // with no data.
            MMEMissionEvent.RemoteSticksTouched -> Unit
            is MMEMissionEvent.StartedVideo -> controller.startedRecordingVideo(event.message)
            is MMEMissionEvent.StoppedVideo -> controller.stoppedRecordingVideo(event.message)
            is MMEMissionEvent.UpdatedHomePoint -> Unit
            is MMEMissionEvent.DroneStoppedForAutoAdjustment -> Unit
            is MMEMissionEvent.StoppedForInAirRestart -> controller.addNewAppTip("Stopped for In Air Restart")
            is MMEMissionEvent.RestartedForInAirRestart -> controller.addNewAppTip("Restarted for In Air Restart")
            is MMEMissionEvent.SetGimbalAngle -> controller.addNewAppTip(
                "Set Gimbal Angle to ${event.angle} ${
                    if (event.success.not()) "failed"
                    else "success"
                }"
            )
        }
    }

}
