/*
 * Pre-flight step that checks grid missions for high image overlap before the upload continues. It
 * reads the current mission state and route specifications from the processor's flows without
 * suspending. Only a grid mission starting at route location index 0 with along- or across-track
 * overlap above 75 triggers a one-button alert, and the answer to that alert returns the
 * processor's reset(). Every other case hands off to the company login step.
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

import timber.log.Timber

class GridOverlapCheckPFState(val missionUploadProcessor: MissionUploadProcessor) : PreFlightState {
    override suspend fun go(): PreFlightState? {
        Timber.tag("TESTINGLEAKCANARY").d("gimbalReminderPFState go()")
        val missionState = missionUploadProcessor.missionStateStore.missionStateFlow.value
        val routeSpecifications = missionUploadProcessor.routeSpecificationsFlow.value
        val userSurveyParameters = routeSpecifications.userSurveyParameters
        // Only warn when the mission starts from its first route location
        if (missionState.targetRouteLocationIndex != 0) {
            return goToNextState()
        }
        // Each overlap is compared separately and strictly: along 80 with across 60 raises the
        // alert, while along 75 with across 75 does not.
        val interestingSituation = userSurveyParameters.missionType == MMEMissionType.GRID &&
                (userSurveyParameters.alongTrackOverlap > 75 || userSurveyParameters.acrossTrackOverlap > 75)

        if (!interestingSituation) return goToNextState()

        val messageId = UUID.randomUUID().toString()
        val title = MMEApplication.instance.resources.getString(R.string.grid_overlap_alert_title)
        val msg = MMEApplication.instance.resources.getString(R.string.grid_overlap_alert_message)
        val buttons = listOf(
                AlertButtonSpec("ok", MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.okButtonTitle))
        )

        val alertMessageSpec = AlertMessageSpec(messageId, title, msg, buttons)
        // Suspends until the user presses a button, then returns the result of reset() as the next
        // state, so the login step is not reached.
        return when (missionUploadProcessor.eventGateway.prompt(alertMessageSpec)) {
            is DialogAlertResult.Button -> missionUploadProcessor.reset()
        }

    }

    /**
     * Shared exit used by both early returns.
     */
    fun goToNextState(): PreFlightState? = ProductCompanyLoginPFState(missionUploadProcessor)


}
