/*
 * Runs one step of the new-mission startup sequence. On first run it offers the tutorial video; on
 * later runs it shows the liability notice unless the user opted out. It then always hands over to
 * the subscription check state. go reads a stored flag to pick the path. showTheTutorialRequest
 * sets that flag before prompting, then either launches the tutorial activity or falls through to
 * presentLegalInformation. go awaits these prompt calls before returning the next state.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.usersus

import android.content.Intent

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.alerts.DoNotShowAlertMessageSpec
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.TutorialVideoActivity
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionViewModel
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpState

import java.util.UUID

import timber.log.Timber

// Presents any legal information if necessary and then moves to check that the
// user has a valid subscription
class LegalSUState(val viewModel: NewMissionViewModel) :
    StartUpState {

    override suspend fun go(): StartUpState {

        val haveShownTutorialRequest =
            MMEUserDefaults.getInstance().getBoolValue("haveShownTutorialRequest")

        // The flag is false until showTheTutorialRequest first stores true, so the tutorial offer
        // is made on the first pass and the legal notice on every later pass.
        if (haveShownTutorialRequest) {
            presentLegalInformation()
        } else {
            showTheTutorialRequest()
        }


        // Always move on to the check subscription status state
        return CheckSubscriptionStatusSUState(viewModel)
    }

//    * Don't forget to set haveShownTutorialRequest to true
//    * then we ask to watch the tutorial video
//    * if to watch tutorial video
//    * start the tutorial video activity
//    * if they just want to get on with the map
//    * then show the important message

    private suspend fun showTheTutorialRequest() {

        // The flag is written before the prompt, so the offer is not repeated even if the dialog
        // never returns a result.
        MMEUserDefaults.getInstance().setBoolValue(true, "haveShownTutorialRequest")


        val alertResult = viewModel.prompt(
            AlertMessageSpec(
                requestId = UUID.randomUUID().toString(),
                title = MMEApplication.getInstance().resources.getString(R.string.tutorial_show_alert_title),
                message = MMEApplication.getInstance().resources.getString(R.string.tutorial_show_alert_message),
                listOf(
                    AlertButtonSpec(
                        watchTheTutorialID,
                        MMEApplication.getInstance().resources.getString(R.string.tutorial_show_alert_watch_button)
                    ),
                    AlertButtonSpec(
                        doNotWatchTheTutorialID,
                        MMEApplication.getInstance().resources.getString(R.string.tutorial_show_alert_later_button)
                    )
                )
            )
        )

        // Only a button result is handled, so any other DialogAlertResult shows neither the
        // tutorial nor the legal notice on this pass.
        when (alertResult) {
            is DialogAlertResult.Button -> {
                when (alertResult.id) {
                    // Choosing to watch skips the legal notice for this run; the next run sees the
                    // flag set and presents it then.
                    watchTheTutorialID -> {

                        val intent = Intent(MMEApplication.getInstance(), TutorialVideoActivity::class.java)
                        intent.putExtra("Message", "called from main activity")
                        viewModel.startActivity(intent)
                    }
                    doNotWatchTheTutorialID -> presentLegalInformation()
                }
            }
        }
    }


    private suspend fun presentLegalInformation() {
        Timber.tag("TESTINGTUTORIAL").d("LegalSUState: present legal information: $this")
        val dontShowAgain =
            MMEUserDefaults.getInstance().getBoolValue("doNotShowImportantAgain")
        // This reads the same key that is passed as doNoShowKey below, so this check and the
        // dialog refer to one stored setting.
        if (dontShowAgain) {
            return
        }
        val title = viewModel.context.resources.getString(R.string.sus_important_liability_alert_title)
        val message = viewModel.context.resources.getString(R.string.sus_important_liability_alert_message)
        val alertResult = viewModel.promptDoNoShow(
            DoNotShowAlertMessageSpec(
                title = title,
                message = message,
                doNoShowKey =  "doNotShowImportantAgain"
            )
        )
    }

    companion object {
        /**
         * These ids are given to the two AlertButtonSpecs and matched against alertResult.id, so
         * each pair must stay identical.
         */
        private const val watchTheTutorialID = "watch"
        private const val doNotWatchTheTutorialID = "later"
    }
}
