/*
 * Pre-flight step that, for vertical and orbit missions, asks the user to confirm a warning before
 * continuing to the solar noon check. The mission type comes from the current value of the user
 * survey parameters flow, read once when go() runs. Other mission types skip the prompt and go
 * straight to SolarNoonPFState. Cancelling returns whatever missionUploadProcessor.reset() gives
 * back.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionUploadProcessor
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.PreFlightState
import java.util.UUID

class VerticalWarningPFState(
    val missionUploadProcessor: MissionUploadProcessor
) : PreFlightState {

    override suspend fun go(): PreFlightState? {
        val usp = missionUploadProcessor.userSurveyParametersStore.userSurveyParametersFlow.value
        // Any mission type other than VERTICAL or ORBIT needs no warning, so the dialog is
        // skipped.
        if (usp.missionType != MMEMissionType.VERTICAL && usp.missionType != MMEMissionType.ORBIT) return goToNextState()

        // Only VERTICAL and ORBIT reach this point, so the else branch always names the vertical
        // mission. For example, ORBIT gets the orbit title, but both types get the same vertical
        // warning message.
        val missionName = when(usp.missionType) {
            MMEMissionType.ORBIT -> MMEApplication.instance.getString(R.string.orbit_mission_type_name)
            else                 -> MMEApplication.instance.getString(R.string.vertical_mission_type_name_full)
        }
        val result = missionUploadProcessor.eventGateway.prompt(
            AlertMessageSpec(
                requestId = UUID.randomUUID().toString(),
                title = missionName,
                message = MMEApplication.instance.getString(R.string.vertical_mission_preflight_warning_message),
                buttons = listOf(
                    AlertButtonSpec("cancel",
                        MMEApplication.instance.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)),
                    AlertButtonSpec("ok",
                        MMEApplication.instance.getString(com.pridevan.dronekitlibrary.R.string.okButtonTitle))
                )
            )
        )

        // The cancel id ends the pre-flight run through reset(). The ok button, or any other id,
        // moves on to SolarNoonPFState.
        return when (result) {
            is DialogAlertResult.Button ->
                if (result.id == "cancel") missionUploadProcessor.reset()
                else                      goToNextState()
        }
    }

    /**
     * Each state builds its successor with the same MissionUploadProcessor, so the order is
     * VerticalWarning, then SolarNoon, then RCSwitch, then Battery.
     */
    fun goToNextState(): PreFlightState? = SolarNoonPFState(missionUploadProcessor)

}
