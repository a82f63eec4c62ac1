/*
 * Decides, as one step of the pre-flight checks, whether to warn the pilot that the flight will
 * run under virtual stick control, and which state comes next. go() reads the current route
 * specification from the mission upload processor. It skips the warning for export-only cameras,
 * for flights that the camera utilities say are not virtually controlled, and when the user has
 * set the doNotShowVirtualControlWarning default. Otherwise it prompts through the processor's
 * event gateway and waits for the answer: OK leads to VerticalWarningPFState, and any other button
 * resets the processor.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionUploadProcessor
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.PreFlightState
import java.util.UUID

class VirtualControlWarningPFState(
    val missionUploadProcessor: MissionUploadProcessor
) : PreFlightState {
    override suspend fun go(): PreFlightState? {
        val missionSpec: RouteSpecifications = missionUploadProcessor.routeSpecificationsFlow.value
        val camera = missionSpec.usedCamera

        // Export-only cameras are checked first, before the virtual-control check or any user
        // default is read.
        if (camera.exportOnly) {
            return goToNextState()
        }

        // If the flight executor is not virtual joystick controlled then we don't need to warn
        // the user.
        if (!MMECameraUtilities.shouldFlightExecutorBeVirtuallyController(camera, MMEUserDefaults.getInstance())) {
            return goToNextState()
        }

        // A stored true for this key skips the dialog and moves straight on, so the warning
        // appears only while the user has not opted out.
        val disableUserAlerts = MMEUserDefaults.getInstance().getBoolValue("doNotShowVirtualControlWarning")
        if (disableUserAlerts) {
            return goToNextState()
        }

        // Only proceed if the user wants to proceed.
        val alertId = UUID.randomUUID().toString()
        val title = MMEApplication.instance.resources.getString(R.string.virtualstickpfstate_important_warning_title)
        val message = MMEApplication.instance.resources.getString(R.string.virtualstickpfstate_important_warning_message)

        val cancelButtonText = MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.noButtonTitle)
        val okButtonText = MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.okButtonTitle)

        // The outcome below is decided by button ids, not by their localized labels, and only
        // okButtonId continues.
        val cancelButtonId = "no"
        val okButtonId = "yes"

        val buttons = listOf(
            AlertButtonSpec(cancelButtonId, cancelButtonText),
            AlertButtonSpec(okButtonId, okButtonText)
        )

        val alertSpec = AlertMessageSpec(
            requestId = alertId,
            title = title,
            message = message,
            buttons = buttons
        )

        val result = missionUploadProcessor.eventGateway.prompt(alertSpec)

        return when (result) {
            is DialogAlertResult.Button -> {
                if (result.id == okButtonId) {
                    goToNextState()
                } else {
                    // Any other button, including No, ends the sequence with whatever reset()
                    // returns instead of advancing.
                    missionUploadProcessor.reset()
                }
            }
        }
    }

    private fun goToNextState() : PreFlightState {
        return VerticalWarningPFState(missionUploadProcessor)
    }

}
