/*
 * Decides whether the pre-flight sequence may go on to the sideways-flight check or must stop for
 * a low-overlap warning. go() reads the current survey parameters and mission state and skips the
 * check for orbit missions and for any route other than the first. It also skips the check when
 * both overlaps are at least 60. Otherwise it suspends on a yes/no dialog through the processor's
 * event gateway. "Yes" advances to the next state, and any other button returns whatever the
 * processor's reset() gives.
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

class OverlapCheckPFState(val missionUploadProcessor: MissionUploadProcessor): PreFlightState {

    override suspend fun go(): PreFlightState? {
        // Both flows are read once through .value, so later parameter changes during the dialog
        // are not seen.
        val surveyParameters = missionUploadProcessor.userSurveyParametersStore.userSurveyParametersFlow.value
        val missionState = missionUploadProcessor.missionStateStore.missionStateFlow.value

        if (surveyParameters.missionType == MMEMissionType.ORBIT) {
            return goToNextState()
        }

        // Only do check on first survey
        if (missionState.targetRouteLocationIndex != 0) return goToNextState()

        // return early if overlap is sufficient
        if (surveyParameters.acrossTrackOverlap >= 60 && surveyParameters.alongTrackOverlap >= 60) {
            // Both overlaps must reach 60 to skip the prompt.
            return goToNextState()
        }



        // Reaching here means at least one overlap is below 60. For example, across-track 70 with
        // along-track 55 fails the check above, so the user is prompted.
        val alertId = UUID.randomUUID().toString()
        val title = MMEApplication.instance.resources.getString(R.string.overlapcheckpfstate_alert_title)
        val message = MMEApplication.instance.resources.getString(R.string.overlapcheckpfstate_alert_message)
        val noButtonTitle = MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.noButtonTitle)
        val yesButtonTitle = MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.okButtonTitle)
        val alertButtonSpecs = listOf(
            AlertButtonSpec("no", noButtonTitle),
            AlertButtonSpec("yes", yesButtonTitle))
        val messageData = AlertMessageSpec(alertId, title, message, alertButtonSpecs)

        // Suspends until the user presses a dialog button.
        when (val result = missionUploadProcessor.eventGateway.prompt(messageData)) {
            is DialogAlertResult.Button -> {
                // Only the "yes" id continues; "no" or any other id resets the upload processor
                // instead.
                return if (result.id == "yes") {
                    goToNextState()
                } else {
                    missionUploadProcessor.reset()
                }
            }
        }
    }

    /**
     * Builds a new CheckSidewaysFlightPFState that shares the same MissionUploadProcessor.
     */
    fun goToNextState(): PreFlightState? {
        return CheckSidewaysFlightPFState(missionUploadProcessor)
    }
}
