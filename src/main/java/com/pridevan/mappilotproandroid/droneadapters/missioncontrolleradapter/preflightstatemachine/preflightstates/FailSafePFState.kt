/*
 * Makes sure the aircraft's fail-safe action is Go Home before a mission, as one pre-flight check.
 * go() skips the check for export-only cameras, reads the mode from the current flight controller,
 * and passes any other mode to setGoHomeFailMode, which tries to switch it and reports the outcome
 * in a dialog. Every branch ends through goToNext, which returns null, so this state never leads
 * to another state, whether the mode was read, changed or not.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mmeproduct.MMEFailSafeMode
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightController
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionUploadProcessor
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.PreFlightState

import java.util.UUID

class FailSafePFState(val missionUploadProcessor: MissionUploadProcessor):PreFlightState{
    override suspend fun go(): PreFlightState? {
        // The cast is non-null, so go() needs a route specification to be present; a null value
        // throws here.
        val routeSpecifications = missionUploadProcessor.routeSpecificationsFlow.value as RouteSpecifications
        // Export-only cameras need no aircraft check, so the flight controller is never touched in
        // that case.
        if(routeSpecifications.usedCamera.exportOnly)return goToNext()

        // A missing flight controller gives a null mode below, which is handled the same way as a
        // failed read.
        val flightController = missionUploadProcessor.productAdapter.flightControllerAdapter.flightControllerFlow.value as MMEFlightController?
        val failsafeMode = flightController?.getFailMode()
        // GO_HOME only logs and ends the check; any other enum value goes through
        // setGoHomeFailMode, which keeps that value for its log line.
        if(failsafeMode != null){
            return when(failsafeMode){
                MMEFailSafeMode.GO_HOME -> {
                    missionUploadProcessor.flightLoggerFunnel.addNewDJIDiagnosticStr("FailSafe is GoHome")
                   goToNext()
                }
                else -> {
                    setGoHomeFailMode(failsafeMode)
                }
            }
        } else{
            // With a null mode the user is told the mode could not be read, and after OK the check
            // ends without changing anything on the aircraft.
            val alertSpecID = UUID.randomUUID().toString()
            val alertSpecTitle = MMEApplication.getInstance().resources.getString(R.string.failsafepf_get_error_title)
            val alertSpecBody = MMEApplication.getInstance().resources.getString(R.string.failsafepf_get_error_message)
            val alertSpec = AlertMessageSpec(requestId = alertSpecID, title = alertSpecTitle, message = alertSpecBody, buttons = listOf(AlertButtonSpec().makeOkButton()))
            val result = missionUploadProcessor.eventGateway.prompt(alertSpec)
            return when(result){
                is DialogAlertResult.Button -> {
                    goToNext()
                }
            }

        }
    }

    /**
     * Writes GO_HOME to the current controller and treats a non-null return from setFailMode as
     * failure; prevFailMode is used only in the diagnostic log text.
     */
    private suspend fun setGoHomeFailMode(prevFailMode:MMEFailSafeMode):PreFlightState?{
        val error = (missionUploadProcessor.productAdapter.flightControllerAdapter.flightControllerFlow.value as MMEFlightController?)?.setFailMode(MMEFailSafeMode.GO_HOME)
        if(error != null){
            val alertSpecID = UUID.randomUUID().toString()
            val alertSpecTitle = MMEApplication.getInstance().resources.getString(R.string.failsafepf_get_error_title)
            val alertSpecBody = MMEApplication.getInstance().resources.getString(R.string.failsafepf_unable_to_set_mode_error_message)
            val alertSpec = AlertMessageSpec(requestId = alertSpecID, title = alertSpecTitle, message = alertSpecBody, buttons = listOf(AlertButtonSpec().makeOkButton()))
            // The log line is written before the prompt suspends, so it is recorded even while the
            // dialog waits for the user.
            missionUploadProcessor.flightLoggerFunnel.addNewDJIDiagnosticStr("FailSafe (${prevFailMode.name}) unable set to GOHOME")
            val result = missionUploadProcessor.eventGateway.prompt(alertSpec)
            return when(result){
                is DialogAlertResult.Button -> {
                    goToNext()
                }
            }
        } else{
            val alertSpecID = UUID.randomUUID().toString()
            val alertSpecTitle = MMEApplication.getInstance().resources.getString(R.string.failsafepf_set_successful_title)
            val alertSpecBody = MMEApplication.getInstance().resources.getString(R.string.failsafepf_set_successful_message)
            val alertSpec = AlertMessageSpec(requestId = alertSpecID, title = alertSpecTitle, message = alertSpecBody, buttons = listOf(AlertButtonSpec().makeOkButton()))
            missionUploadProcessor.flightLoggerFunnel.addNewDJIDiagnosticStr("FailSafe (${prevFailMode.name}) was set to GOHOME")
            val result = missionUploadProcessor.eventGateway.prompt(alertSpec)
            return when(result){
                is DialogAlertResult.Button -> {
                    goToNext()
                }
            }

        }
    }

    fun goToNext():PreFlightState?{
        return null
    }

}
