/*
 * Consumes mission events without acting on any of them, because every branch of the when is
 * empty. It is an object, so it holds no state, and the one instance can collect any number of
 * mission event flows.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel

import com.pridevan.dronekitlibrary.operation.MMEMissionEvent
import kotlinx.coroutines.flow.FlowCollector

object MissionEventCollector : FlowCollector<MMEMissionEvent> {

    // compiler will complain when we add a new event, so we won't forget to handle each event here
    override suspend fun emit(missionEvent: MMEMissionEvent) {
        // Objects such as StoppedForInAirRestart are matched by equality and the rest with is.
        // Putting code in a branch is how that event would gain an effect on the map.
        when (missionEvent) {
            MMEMissionEvent.StoppedForInAirRestart -> {
            }
            MMEMissionEvent.RemoteSticksTouched -> {
            }
            MMEMissionEvent.RestartedForInAirRestart -> {
            }
            is MMEMissionEvent.NewDiagnosticForLog -> {
            }
            is MMEMissionEvent.Paused -> {
            }
            is MMEMissionEvent.Resumed -> {
            }
            is MMEMissionEvent.NewDiagnosticMessage -> {
            }
            is MMEMissionEvent.Exited -> {
            }
            is MMEMissionEvent.StartedVideo -> {
            }
            is MMEMissionEvent.StoppedVideo -> {
            }
            is MMEMissionEvent.UpdatedHomePoint -> {
            }
            is MMEMissionEvent.SetGimbalAngle -> {
            }
            is MMEMissionEvent.MissionStartVirtualControlCompleted -> {
            }
            is MMEMissionEvent.MissionStartingVirtualControl -> {
            }
            is MMEMissionEvent.AdjustedToSpeed -> {
            }
            is MMEMissionEvent.DroneStoppedForAutoAdjustment -> {
            }
        }
    }

}
