/*
 * Pre-flight step that checks the drone's components are present before a mission starts. When the
 * route's camera is export-only, no hardware is checked and the flow moves on. Otherwise the
 * battery, remote controller, camera, flight controller and gimbal flows are each read once, and
 * each null value appends a fixed label to one string. A non-empty string is shown in a one-button
 * alert. After the alert is dismissed, the flow still goes to FailSafePFState, so this check warns
 * but never stops the run.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionUploadProcessor
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.PreFlightState

class ComponentCheckPFState(val missionUploadProcessor: MissionUploadProcessor) : PreFlightState {
    override suspend fun go(): PreFlightState? {
        if (missionUploadProcessor.routeSpecificationsFlow.value.usedCamera.exportOnly) {
            return goToNext()
        } else {
            // Labels are joined with no separator: with only the battery and gimbal missing, the
            // text becomes "Missing BatteryMissing Gimbal".
            var missingComponents = if (missionUploadProcessor.productAdapter.batteryAdapter.batteryFlow.value == null) "Missing Battery" else ""
            missingComponents += if (missionUploadProcessor.productAdapter.remoteControllerFlow.value == null) "Missing Remote" else ""
            missingComponents += if (missionUploadProcessor.productAdapter.cameraControllerFlow.value == null) "Missing Camera" else ""
            missingComponents += if (missionUploadProcessor.productAdapter.flightControllerAdapter.flightControllerFlow.value == null) "Missing Flight Controller" else ""
            missingComponents += if (missionUploadProcessor.productAdapter.gimbalFlow.value == null) "Missing Gimbal" else ""

            if (missingComponents == "") {
                return goToNext()
            } else {
                // The label string is passed as the format argument of the message resource, and
                // the alert uses a fixed request id.
                return when (missionUploadProcessor.eventGateway.prompt(AlertMessageSpec(title = MMEApplication.instance.resources.getString(R.string.componentcheckpfstate_issue_alert_title),
                    message = MMEApplication.instance.resources.getString(R.string.componentcheckpfstate_issue_alert_message, missingComponents),
                    buttons = listOf(AlertButtonSpec().makeOkButton()),
                    requestId = "componentcheckpfstate_alert"))) {
                    is DialogAlertResult.Button -> {
                        goToNext()
                    }
                }
            }
        }
    }

    private fun goToNext() : PreFlightState? {
        return FailSafePFState(missionUploadProcessor)
    }
}
