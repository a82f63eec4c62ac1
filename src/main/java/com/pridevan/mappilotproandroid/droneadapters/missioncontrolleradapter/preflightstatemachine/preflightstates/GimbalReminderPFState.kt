/*
 * Runs the pre-flight step that prepares the gimbal before a mission goes on to the waypoint-count
 * check. go() reads the camera from the processor's current route specifications: an export-only
 * camera skips the step, a third-party camera gets a reminder to point it by hand, and any other
 * camera has its gimbal set to yaw-follow. A missing gimbal or a failed mode change is shown to
 * the user through the processor's event gateway. Each return hands back the same next state, so
 * no outcome here stops the flight sequence.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mmeproduct.components.gimbal.MMEGimbalMode
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionUploadProcessor
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.PreFlightState
import timber.log.Timber
import java.util.UUID

class GimbalReminderPFState(val missionUploadProcessor: MissionUploadProcessor) : PreFlightState {

    override suspend fun go(): PreFlightState? {

        // An export-only camera needs no gimbal setup, so it moves straight on without any prompt.
        if ((missionUploadProcessor.routeSpecificationsFlow.value as RouteSpecifications).usedCamera.exportOnly){
            return goToNextState()
        }

        Timber.tag("TESTINGLEAKCANARY").d("gimbalReminderPFState go()")

        if ((missionUploadProcessor.routeSpecificationsFlow.value as RouteSpecifications).usedCamera.isThirdParty) {
            // Third-party cameras can't be controlled, so only remind the user to point them.
            return showGimbalReminderAlert()
        } else {
            // The gimbal is read once from the current flow value; a null value means no gimbal is
            // reported right now.
            val gimbal = missionUploadProcessor.productAdapter.gimbalFlow.value
            if (gimbal == null) {

                val alertSpec = AlertMessageSpec(
                    requestId = UUID.randomUUID().toString(),
                    title = MMEApplication.instance.resources.getString(R.string.gimbalpfstate_error_not_detected_alert_title),
                    message = MMEApplication.instance.resources.getString(R.string.gimbalpfstate_error_not_detected_alert_message),
                    listOf(
                        AlertButtonSpec().makeOkButton()
                    )
                )
                // The prompt suspends until the user taps OK; the result is not used, and the flow
                // carries on to the next state anyway.
                when(missionUploadProcessor.eventGateway.prompt(alertSpec)){
                    is DialogAlertResult.Button -> {
                        /*NoOp*/
                    }
                }

                return goToNextState()
            }

            // setMode returns null on success, or an error object whose message is shown below.
            val setGimbalError = gimbal.setMode(MMEGimbalMode.YAWFOLLOW)

            if (setGimbalError == null) {

                return goToNextState()

            } else {
                //Something went wrong.

                val alertSpec = AlertMessageSpec(
                    requestId = UUID.randomUUID().toString(),
                    title = MMEApplication.instance.resources.getString(R.string.gimbalpfstate_error_alert_title),
                    message = setGimbalError.message,
                    listOf(
                        AlertButtonSpec().makeOkButton()
                    )
                )

                // The failure is only reported: after the user dismisses it, the sequence still
                // goes on without yaw-follow.
                when(missionUploadProcessor.eventGateway.prompt(alertSpec)){
                    is DialogAlertResult.Button -> {
                        /*NoOp*/
                    }
                }

                return goToNextState()
            }

        }


    }

    private suspend fun showGimbalReminderAlert(): PreFlightState? {

        // The reminder appears only for third-party cameras; for any other camera this method goes
        // straight to the next state.
        if ((missionUploadProcessor.routeSpecificationsFlow.value as RouteSpecifications).usedCamera.isThirdParty){
            val alertSpec = AlertMessageSpec(
                requestId = UUID.randomUUID().toString(),
                title = MMEApplication.instance.resources.getString(R.string.gimbalpfstate_remember_to_point_alert_title),
                message = MMEApplication.instance.resources.getString(R.string.gimbalpfstate_remember_to_point_alert_message),
                listOf(
                    AlertButtonSpec().makeOkButton()
                )
            )

            missionUploadProcessor.eventGateway.prompt(alertSpec)

        }
        return goToNextState()
    }

    /**
     * Builds a new MaxWaypointCheckPFState on each call, sharing this state's processor.
     */
    fun goToNextState(): PreFlightState? {
        return MaxWaypointCheckPFState(missionUploadProcessor)
    }

}
