/*
 * Runs the pre-flight step that checks whether the connected drone needs a manufacturer company
 * account login, then always hands off to LegalPFState. go() takes a snapshot of the connected
 * aircraft and runs the login logic only for a drone flagged as requiring it. handleLoginLogic()
 * asks the product handler whether a re-login is needed. If so, it prompts the user to either
 * acknowledge or log in now. Logging in sends a UI event carrying a CompletableDeferred and
 * suspends until the UI completes it with the new account state. Each path records the account
 * state to Crashlytics or to the flight logger funnel.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.preflightstates

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mmeproduct.components.MMEDroneAccountState
import com.pridevan.dronekitlibrary.mmeproduct.components.MMEDroneAccountStateHelper
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUiEvent
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionUploadProcessor
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.PreFlightState
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.CompletableDeferred

class ProductCompanyLoginPFState(val missionUploadProcessor: MissionUploadProcessor): PreFlightState {

    override suspend fun go(): PreFlightState? {
        Firebase.crashlytics.log("ProductCompanyLoginPFState: querying for log in state")
        // The cast is to a nullable MMEDrone, so with no connected aircraft the let block is
        // skipped and no login check happens.
        val connectedDrone = missionUploadProcessor.productAdapter.connectedAircraftFlow.value as MMEDrone?

        connectedDrone?.let { drone ->
            if (drone.requiresDroneCompanyLogin) {
                handleLoginLogic()
            }
        }

        // The next state is the same whether the login was skipped, refused or completed, so login
        // is never a blocking requirement here.
        return LegalPFState(missionUploadProcessor)
    }

    private suspend fun handleLoginLogic() {
        // The first value decides whether a re-login is needed, and the account state is used only
        // for the log messages.
        val (bool, accountState) = MMEApplication.instance.productHandler.doesUserNeedToReLogIn()

        if (!bool) {
            Firebase.crashlytics.log("ProductCompanyLoginPFState: drone does not need login ${MMEDroneAccountStateHelper.getStringFrom(accountState)}")
            missionUploadProcessor.flightLoggerFunnel.addAppTip("DroneAcctState noLoginReq: ${MMEDroneAccountStateHelper.getStringFrom(accountState)}")
            // drone doesn't need to login
            return
        } else {
            Firebase.crashlytics.log("ProductCompanyLoginPFState: drone needs login ${MMEDroneAccountStateHelper.getStringFrom(accountState)}")
        }

        // The product handler's company name is formatted into both the title and the message.
        val title = MMEApplication.instance.resources.getString(R.string.company_account_required, MMEApplication.instance.productHandler.companyName)
        val message = MMEApplication.instance.resources.getString(R.string.company_account_preflight_required, MMEApplication.instance.productHandler.companyName)

        // ask the user if they want to login now or continue
        val iUnderstand = MMEApplication.instance.resources.getString(R.string.i_understand_button_title)
        val loginNow = MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.loginButtonTitle)

        // No alert id is passed here, unlike the overlap prompt, so this relies on
        // AlertMessageSpec's default.
        val messageData = AlertMessageSpec(message = message,
            title = title,
            buttons = listOf(
                AlertButtonSpec("understand", iUnderstand),
                AlertButtonSpec("login", loginNow)
            )
        )

        // Suspends until the user presses a button.
        val alertResult = missionUploadProcessor.eventGateway.prompt(messageData)
        when (alertResult) {

            is DialogAlertResult.Button -> {
                // "understand" means the user declined, and only the refusal is logged before
                // returning.
                if (alertResult.id == "understand") {
                    missionUploadProcessor.flightLoggerFunnel.addAppTip("DroneAcctState postRefusal: ${MMEDroneAccountStateHelper.getStringFrom(accountState)}")
                    // just continue
                } else {
                    // they chose to log in
                    val completableDeferred = CompletableDeferred<MMEDroneAccountState>()
                    // The UI layer receiving this event is expected to complete the deferred with
                    // the resulting account state.
                    missionUploadProcessor.newMissionEventGateway.sendEvent(NewMissionUiEvent.StartCompanyLogin(completableDeferred))

                    // Suspends the pre-flight sequence until the deferred is completed, and it
                    // stays suspended if the UI never completes it.
                    val newAccountState = completableDeferred.await()
                    missionUploadProcessor.flightLoggerFunnel.addAppTip("DroneAcctState postLogin: ${MMEDroneAccountStateHelper.getStringFrom(newAccountState)}")
                }
            }
        }
    }
}
