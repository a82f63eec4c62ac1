/*
 * Pre-flight step that compares the planned survey altitude against a fixed limit and asks the
 * user to confirm when the altitude is higher. Any answer other than "yes" returns the processor's
 * reset(); otherwise the chain moves on to the home point check.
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

class LegalPFState(val missionUploadProcessor: MissionUploadProcessor) : PreFlightState {
    override suspend fun go(): PreFlightState? {
        // If the survey altitude is above the legal limit, warn the user; unless the user confirms, the upload is reset.
        val routeSpecifications = missionUploadProcessor.routeSpecificationsFlow.value
        // Read once from the current value of the route specifications flow, so later changes to
        // that flow are not seen by this step.
        val surveyAltitude = routeSpecifications.userSurveyParameters.surveyAltitude

        // 121.92 m is 400 ft
        if (surveyAltitude > 121.92) {
            val messageId = UUID.randomUUID().toString()
            val title = MMEApplication.instance.resources.getString(R.string.legalpfstate_altitude_warning_alert_title)
            val msg = MMEApplication.instance.resources.getString(R.string.legalpfstate_altitude_warning_alert_message)
            val buttons = listOf(
                    AlertButtonSpec("no", MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.noButtonTitle)),
                    AlertButtonSpec("yes", MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.okButtonTitle))
            )
            val alertMessageSpec = AlertMessageSpec(messageId, title, msg, buttons)

            when (val dialogAlertResult = missionUploadProcessor.eventGateway.prompt(alertMessageSpec)) {
                is DialogAlertResult.Button -> {
                    // Only the button with id "yes" continues, and it carries the OK label, so
                    // choosing the "no" button ends the upload here.
                    if (dialogAlertResult.id != "yes") return missionUploadProcessor.reset()
                }
            }
        }

        // Reached when the altitude is within the limit or the user confirmed.
        return HomePointCheckPFState(missionUploadProcessor)
    }
}
