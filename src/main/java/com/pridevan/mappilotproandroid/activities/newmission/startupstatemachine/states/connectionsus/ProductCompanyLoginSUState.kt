/*
 * Handles the company-login startup step for the connected drone. go reads the current drone and,
 * when it requires a company login, runs handleLoginLogic, then always moves on to CameraSUState.
 * handleLoginLogic asks the product handler whether a re-login is needed and, if so, shows a
 * later/login prompt through the view model. Choosing login sends a StartCompanyLogin event
 * carrying a CompletableDeferred and suspends until whoever handles that event completes it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.connectionsus

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mmeproduct.components.MMEDroneAccountState
import com.pridevan.dronekitlibrary.mmeproduct.components.MMEDroneAccountStateHelper
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUiEvent
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionViewModel
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpState
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CompletableDeferred
import java.util.UUID

class ProductCompanyLoginSUState(val viewModel: NewMissionViewModel) : StartUpState {
    override suspend fun go(): StartUpState{
        // The cast assumes droneFlow already holds an MMEDrone; a null or another type throws here
        // rather than skipping the login.
        val isLoginRequired = (viewModel.droneFlow.value as MMEDrone).requiresDroneCompanyLogin
        if (isLoginRequired) {
            handleLoginLogic()
        }
        // The next state does not depend on the login outcome: declining, logging in or needing no
        // login all lead to the camera step.
        return CameraSUState(viewModel)
    }


    private suspend fun handleLoginLogic(){
        // The pair's first value says whether login is needed; the second is the account state,
        // used only in the log lines below.
        val loginInfo = MMEApplication.getInstance().productHandler.doesUserNeedToReLogIn()
        val userNeedsToLogIn = loginInfo.first
        val droneState = loginInfo.second

        if (!userNeedsToLogIn) {
            Firebase.crashlytics.log( "ProductCompanyLoginSUState: drone is logged in ${MMEDroneAccountStateHelper.getStringFrom(droneState)}")
            return
        }
        Firebase.crashlytics.log( "ProductCompanyLoginSUState: drone needs login ${MMEDroneAccountStateHelper.getStringFrom(droneState)}")

        // Each prompt gets its own fresh random id.
        val id = UUID.randomUUID().toString()
        val title = MMEApplication.getInstance().resources.getString(R.string.company_account_required, MMEApplication.getInstance().productHandler.companyName)
        val explanation = MMEApplication.getInstance().resources.getString(R.string.company_account_startup_required, MMEApplication.getInstance().productHandler.companyName)
        val laterTitle = MMEApplication.getInstance().resources.getString(R.string.later_button_title)
        val loginTitle = MMEApplication.getInstance().resources.getString(com.pridevan.dronekitlibrary.R.string.loginButtonTitle)

        // The ids later and login are what result.id is compared against below, so the two sets of
        // literals must stay in step.
        val buttons = listOf( AlertButtonSpec("later", laterTitle), AlertButtonSpec("login", loginTitle))
        val alertItem = AlertMessageSpec(id, title, explanation, buttons)
        // Only a Button result is acted on; any other result kind falls through the when, and the
        // method returns with nothing logged.
        when(val result = viewModel.prompt(alertItem)) {
            is DialogAlertResult.Button -> {
                if (result.id == "later") {
                    Firebase.crashlytics.log( "ProductCompanyLoginSUState: logged in later ${MMEDroneAccountStateHelper.getStringFrom(droneState)}")
                } else if (result.id == "login") {
                    val response = CompletableDeferred<MMEDroneAccountState>()
                    val event = NewMissionUiEvent.StartCompanyLogin(response)
                    viewModel.sendEvent(event)
                    // Suspends until the event's handler completes the deferred; if it is never
                    // completed, this state never returns. The awaited state is only logged.
                    val loggedInState = response.await()
                    Firebase.crashlytics.log( "ProductCompanyLoginSUState: logged in new state ${MMEDroneAccountStateHelper.getStringFrom(loggedInState)}")
                }
            }
        }
    }
}
