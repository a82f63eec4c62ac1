/*
 * Shows the user which aircraft was connected during start-up, then hands control to the company
 * login state. In export-only camera mode the alert shows the drone name with a help button and an
 * OK button, and the help button opens a support web page through a StartActivity UI event.
 * Otherwise a plain "connected" alert shows the drone name. After the alert is dismissed, the
 * drone's associated feature is checked against the subscription tier, and a failing check sends
 * the UI back to the main menu.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.connectionsus

import android.content.Intent
import android.net.Uri

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResult
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUiEvent
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionViewModel
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpState
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import timber.log.Timber

class ProductConnectedSUState(val viewModel: NewMissionViewModel) : StartUpState {

    /**
     * Suspends until the whole alert sequence, including any service-level mismatch prompt, is
     * finished. ProductCompanyLoginSUState is returned even when BackToMainMenu was sent.
     */
    override suspend fun go(): StartUpState {
        Firebase.crashlytics.log("ProductConnectedSUState go!")
        showAircraftDetectedAlert()

        return ProductCompanyLoginSUState(viewModel)
    }

    private suspend fun showAircraftDetectedAlert() {
        Timber.tag("Avery").d("showAircraft")

        val isMini3 = viewModel.droneFlow.value.droneName.contains("Mini3")
        // In export-only mode the drone name is the title, whereas in the other branch the name
        // becomes the message body.
        if(viewModel.cameraFlow.value.exportOnly){
            val droneName = viewModel.droneFlow.value.droneName
            val message = MMEApplication.instance.resources.getString(R.string.export_drone_found)
            val helpButtonText = MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.helpButtonTitle)
            val buttons = listOf(AlertButtonSpec("help",helpButtonText), AlertButtonSpec().makeOkButton())
            val alertMessageSpec = AlertMessageSpec(title = droneName, message = message, buttons = buttons)
            val promptResult = viewModel.prompt(alertMessageSpec)
            // Only a Button result whose id is "help" does anything here; OK or any other result
            // falls straight through to the tier check.
            when(promptResult){
                is DialogAlertResult.Button -> {
                    if(promptResult.id == "help"){
                        val url =
                            "https://support.example/hc/en-us/articles/27535483490964-Service-Level-Mismatch"
                        val intent: Intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        )
                        viewModel.sendEvent(NewMissionUiEvent.StartActivity(intent))
                    }
                }
            }
        } else {
            var messageData: String = MMEApplication.instance.resources.getString(
                R.string.sus_product_connected_alert_title
            )!!
            var alertMessage = viewModel.droneFlow.value.droneName

            val alertMessageSpec = AlertMessageSpec(title = messageData, message = alertMessage)
            Firebase.crashlytics.log("aircraft connected: ${viewModel.droneFlow.value.droneName}")
            viewModel.prompt(alertMessageSpec)
        }

        // Runs only after whichever alert was shown has returned, so the mismatch prompt never
        // overlaps the connected alert.
        if (!viewModel.droneFlow.value.checkDrone()) {
            viewModel.sendEvent(NewMissionUiEvent.BackToMainMenu)
        }
    }

    /**
     * Returns true when the drone has no associated feature or the current tier allows it.
     * Otherwise it shows the mismatch alert and passes only if the result is NewlyAvailable.
     */
    private suspend fun MMEDrone.checkDrone(): Boolean {
        this.associatedFeature?.let { feature ->
            if(!MMEApplication.instance.subscriptionTierManager.doesTierAllow(feature.type) ) {
                val alertManager = ServiceLevelMismatchAlertManager(viewModel.context,feature.type, MapPilotBuildDate.appVersion)
                val result = alertManager.showServiceLevelMismatchAlert(true,viewModel)
                return result is ServiceLevelMismatchResult.NewlyAvailable
            }
        }
        return true
    }
}
