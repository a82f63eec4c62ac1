/*
 * Pre-flight step that shows the remote controller's switch message, if there is one, before
 * moving on to the battery step. The message is read once from the current value of the switch
 * index state flow. When there is nothing to show, or once the user taps the single button, go()
 * returns a new BatteryPFState built on the same MissionUploadProcessor.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionUploadProcessor
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.PreFlightState
import java.util.UUID

class RCSwitchPFState(
    val missionUploadProcessor: MissionUploadProcessor
) : PreFlightState {

    override suspend fun go(): PreFlightState? {
        val message = missionUploadProcessor.productAdapter.remoteControllerAdapter.switchIndexStateFlow.value
        // A null or empty switch message means there is nothing to warn about, so no prompt is
        // shown.
        message ?: return goToNextState()
        if (message == "") return goToNextState()

        val result = missionUploadProcessor.eventGateway.prompt(
            AlertMessageSpec(
                requestId = UUID.randomUUID().toString(),
                title = MMEApplication.instance.resources.getString(R.string.rcpfstate_title),
                message = message,
                buttons = listOf(
                    AlertButtonSpec("continue",
                        MMEApplication.instance.resources.getString(R.string.continueButtonTitle))
                )
            )
        )

        // The when has no else branch, so matching Button alone covers every DialogAlertResult.
        // Since only the continue button is offered, any answer leads on to the battery step.
        return when (result) {
            is DialogAlertResult.Button -> goToNextState()
        }
    }

    fun goToNextState(): PreFlightState? = BatteryPFState(missionUploadProcessor)

}
