/*
 * A pre-flight step that asks the user to confirm when the survey altitude is under 5.0, before
 * continuing to the flat-map check. The "isMetric" user setting picks the alert text, which shows
 * the altitude as an integer. Pressing cancel resets the upload processor and returns its result.
 * Any other button, or an altitude of 5.0 or more, goes on to FlatMapCheckPFState through
 * goToNextState().
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionUploadProcessor
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.PreFlightState

class CheckLowMissionAltitudePFState(val missionUploadProcessor: MissionUploadProcessor) : PreFlightState {
    override suspend fun go(): PreFlightState? {
        // Survey altitudes below 5.0 need the user's confirmation
        return if (missionUploadProcessor.userSurveyParametersStore.userSurveyParametersFlow.value.surveyAltitude < 5.0) {
            // The altitude is converted with toInt(), which truncates, so 4.7 is shown as 4.
            val message: String = if (MMEUserDefaults.instance.getBoolValue("isMetric")) {
                MMEApplication.instance.resources.getString(R.string.checklowaltitudepfstate_low_message_metric, missionUploadProcessor.userSurveyParametersStore.userSurveyParametersFlow.value.surveyAltitude.toInt())
            } else {
                MMEApplication.instance.resources.getString(
                    R.string.checklowaltitudepfstate_low_message_imperial,
                    missionUploadProcessor.userSurveyParametersStore.userSurveyParametersFlow.value.surveyAltitude.toInt())
            }

            val alertMessageSpec = AlertMessageSpec(
                requestId = "checklowaltitudepfstate_alert",
                title =  MMEApplication.instance.resources.getString(R.string.checklowaltitudepfstate_low_title),
                message = message,
                buttons = listOf(
                    AlertButtonSpec("cancel", MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)),
                    AlertButtonSpec().makeOkButton()
                ))

            // The prompt's result decides which state is returned.
            val alertResult = missionUploadProcessor.eventGateway.prompt(alertMessageSpec)
            when (alertResult) {
                is DialogAlertResult.Button -> {
                    // Only the "cancel" id stops the flow; OK or any other button id continues.
                    if (alertResult.id == "cancel") {
                        missionUploadProcessor.reset()
                    } else {
                        goToNextState()
                    }
                }
            }
        } else {
            goToNextState()
        }
    }

    /**
     * Both the confirmed path and the normal path call this, so the following state is set in one
     * place.
     */
    fun goToNextState(): PreFlightState? {
        return FlatMapCheckPFState(missionUploadProcessor)
    }
}
