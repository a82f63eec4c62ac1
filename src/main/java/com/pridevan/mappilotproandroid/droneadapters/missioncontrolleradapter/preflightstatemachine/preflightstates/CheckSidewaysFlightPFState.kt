/*
 * Pre-flight step that checks whether the flight controller forbids sideways flight and, if it
 * does, asks the user to turn that setting off before going on. go() reads the current flight
 * controller from the product adapter's flow. If the setting is off, it moves straight to
 * VirtualControlWarningPFState. Otherwise showAlert prompts through the event gateway with cancel
 * and ok buttons: cancel resets the upload processor, and ok tries to disable the setting. If
 * disabling reports a result, showFailureAlert shows a one-button alert and then resets.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightController
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionUploadProcessor
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.PreFlightState
import java.util.UUID

class CheckSidewaysFlightPFState(val missionUploadProcessor: MissionUploadProcessor) : PreFlightState {
    override suspend fun go(): PreFlightState? {
        // Only prompt when the flight controller reports that sideways flight is forbidden
        if ((missionUploadProcessor.productAdapter.flightControllerAdapter.flightControllerFlow.value as? MMEFlightController)?.getForbidSidewaysFlightEnabled() != true) {
            return goToNextState()
        }
        return showAlert()
    }

    private suspend  fun showAlert() : PreFlightState? {
        val title = MMEApplication.instance.resources.getString(R.string.sideways_flight_forbidden_title)
        val message = MMEApplication.instance.resources.getString(R.string.sideways_flight_forbidden_message)
        val cancelButton = AlertButtonSpec("cancel", MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle))
        val okButton = AlertButtonSpec("ok", MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.okButtonTitle))
        // Each prompt gets a fresh random request id.
        val alertMessageSpec = AlertMessageSpec(UUID.randomUUID().toString(),
            title = title,
            message = message,
            buttons = listOf(cancelButton, okButton))

        when (val result = missionUploadProcessor.eventGateway.prompt(alertMessageSpec)) {
            is DialogAlertResult.Button -> {
                // Only "cancel" is matched by id, so any other button id is handled as ok.
                if (result.id == "cancel") {
                    return missionUploadProcessor.reset()
                }
                (missionUploadProcessor.productAdapter.flightControllerAdapter.flightControllerFlow.value as? MMEFlightController)?.disableForbidSidewaysFlight()?.let {
                    return showFailureAlert()
                }
                return goToNextState()
            }
        }
    }

    private suspend  fun showFailureAlert() : PreFlightState? {
        val title = MMEApplication.instance.resources.getString(R.string.sideways_flight_forbidden_error_title)
        val message = MMEApplication.instance.resources.getString(R.string.sideways_flight_forbidden_error_message)

        val okButton = AlertButtonSpec("ok", MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.okButtonTitle))
        val alertMessageSpec = AlertMessageSpec(UUID.randomUUID().toString(),
            title = title,
            message = message,
            buttons = listOf(okButton))

        when (missionUploadProcessor.eventGateway.prompt(alertMessageSpec)) {
            is DialogAlertResult.Button -> {
                // The failure alert has a single button, so any answer ends the run through reset.
                return missionUploadProcessor.reset()
            }
        }
    }

    /**
     * Every successful path of this state leads here.
     */
    fun goToNextState() : PreFlightState? {
        return VirtualControlWarningPFState(missionUploadProcessor)
    }
}
