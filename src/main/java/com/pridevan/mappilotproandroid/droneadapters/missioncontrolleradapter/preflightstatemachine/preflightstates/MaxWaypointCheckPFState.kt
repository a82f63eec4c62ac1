package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionUploadProcessor
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.PreFlightState

import java.util.UUID

/**
 * If the number of waypoints is below the product executor's max waypoints and the mission is not cut off,
 * check that the flight has more than 0 waypoints. If it has 0 waypoints, alert the user and cancel the flight.
 * Otherwise alert the user about the max waypoints limit before moving on.
 */
class MaxWaypointCheckPFState(val missionUploadProcessor: MissionUploadProcessor) : PreFlightState {
    override suspend fun go(): PreFlightState? {
        // A null flight or null waypoint list counts as 0 waypoints.
        val numWaypoints = missionUploadProcessor.flightFlowStore.flightFlow.value?.waypoints?.size ?: 0
        // A count equal to maxWaypoints is not below it, so it falls through to the limit warning.
        if (numWaypoints < missionUploadProcessor.productAdapter.flightExecutorFlow.value.maxWaypoints) {
            // A null isMissionCutOff counts as not cut off.
            if (missionUploadProcessor.flightFlowStore.flightFlow.value?.isMissionCutOff != true) {
                missionUploadProcessor.flightFlowStore.flightFlow.value?.let {
                    // A null waypoint list skips the empty check and moves on, even though
                    // numWaypoints was taken as 0.
                    val waypoints = it.waypoints ?: return@let
                    // An empty route cannot be flown, so the upload is reset after the error is
                    // shown.
                    if (waypoints.size == 0) {
                        val messageId = UUID.randomUUID().toString()
                        val alertMessageSpec = AlertMessageSpec(
                                messageId,
                                "Upload Error",
                                "Unable to generate any waypoints.",
                                listOf(AlertButtonSpec().makeOkButton()))
                        when (missionUploadProcessor.eventGateway.prompt(alertMessageSpec)) {
                            is DialogAlertResult.Button -> return missionUploadProcessor.reset()
                        }
                    }
                }
                return goToNext()
            }
        }
        // Reached when the count is at or above maxWaypoints, or the mission is cut off. The user
        // is only informed, and the flow always continues.
        val messageId = UUID.randomUUID().toString()
        val title = MMEApplication.instance.resources.getString(R.string.maketerrainpfstate_maxwaypoints_alert_title)
        val msg = MMEApplication.instance.resources.getString(R.string.maketerrainpfstate_maxwaypoints_alert_message)

        val alertMessageSpec = AlertMessageSpec(
                messageId,
                title,
                msg,
                listOf(AlertButtonSpec().makeOkButton()))
        // TODO add 'cancel' button here

        return when (missionUploadProcessor.eventGateway.prompt(alertMessageSpec)) {
            is DialogAlertResult.Button -> goToNext()
        }


    }

    /**
     * The next state after the waypoint checks pass.
     */
    suspend fun goToNext(): PreFlightState? = CheckMaxFlightAltitudeState(missionUploadProcessor)
}
