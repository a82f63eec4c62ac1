/*
 * Runs one startup step of the new-mission flow that checks the stored subscription and either
 * asks the user to sync an expired subscription or quietly refreshes it and reports any change.
 * go() checks expiry and takes one of two paths: showUserNeedsToSyncAlert leads into sync(), while
 * goToCheck refreshes the status in the background. Either way, go() returns
 * LastAcceptableCheckSUState. Every dialog goes through viewModel.prompt, which is awaited for its
 * result. Going back to the main menu is sent as a UI event rather than expressed through the
 * returned state.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.usersus

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.alerts.UIAlertEvent
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAuthCoordinator
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUiEvent
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionViewModel
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpState
import java.util.UUID

class CheckSubscriptionStatusSUState(val viewModel: NewMissionViewModel) : StartUpState {
    /**
     * The next state is the same whether the user synced, cancelled or dismissed a dialog.
     * Returning to the main menu therefore depends on how the BackToMainMenu event is handled, not
     * on this return value.
     */
    override suspend fun go(): StartUpState {
        val isExpired = MMEApplication.instance.subscriptionTierManager.checkIfSubscriptionIsExpired()

        if (isExpired) {
            showUserNeedsToSyncAlert()
        } else {
            goToCheck()
        }
        return LastAcceptableCheckSUState(viewModel)
    }

    private suspend fun goToCheck() {
        // With no stored token, or one already known to be invalid, no refresh is attempted and no
        // alert is shown.
        val token = MMEAccountManager.instance.storedToken ?: return
        if (MMEAccountManager.instance.isTokenAKnownInvalidToken()) return

        // The tier string and message are captured before the refresh so they can be compared with
        // the values afterwards.
        val oldClassification = MMEApplication.instance.subscriptionTierManager.getFriendlyTierStr()
        val oldMessage = MMEApplication.instance.subscriptionTierManager.getMessage()
        // The return value of this call is ignored. Only the manager's message and tier, read
        // after the call, decide what happens next.
        MMEApplication.instance.subscriptionTierManager.getSubscriptionStatus(token)

        // A null message after the refresh ends the check silently, even if the tier string has
        // changed.
        val message = MMEApplication.instance.subscriptionTierManager.getMessage() ?: return

        // A changed message takes priority over a changed tier. For example, an old null message
        // and a new non-null one show the new message and skip the tier comparison, so at most one
        // alert appears per check.
        if (message != oldMessage) {
            viewModel.prompt(
                AlertMessageSpec(
                    requestId = UUID.randomUUID().toString(),
                    title = "Subscription Status Update",
                    message = message,
                )
            )
            return
        }

        // Tiers are compared by their friendly display string, so any change that leaves that
        // string the same produces no alert.
        if (oldClassification == MMEApplication.instance.subscriptionTierManager.getFriendlyTierStr()) return

        viewModel.prompt(
            AlertMessageSpec(
                requestId = UUID.randomUUID().toString(),
                title = "Subscription Status Update",
                message = "Your service level is now: ${MMEApplication.instance.subscriptionTierManager.getFriendlyTierStr()}",
            )
        )
    }

    /**
     * The message embeds the current friendly tier string. The button ids "cancel" and "sync" must
     * match the branches of the when below.
     */
    private suspend fun showUserNeedsToSyncAlert() {
        val title =
            MMEApplication.instance.resources.getString(R.string.service_level_mismatch_alert_title)
        val message =
            MMEApplication.instance.resources.getString(
                R.string.service_level_past_expiration_message,
                MMEApplication.instance.subscriptionTierManager.getFriendlyTierStr()
            )
        val promptResult = viewModel.prompt(
            AlertMessageSpec(
                requestId = UUID.randomUUID().toString(),
                title = title,
                message = message,
                buttons = listOf(
                    AlertButtonSpec(
                        id = "cancel",
                        title = MMEApplication.instance.resources.getString(R.string.cancelButtonTitle)
                    ),
                    AlertButtonSpec(
                        id = "sync",
                        title = MMEApplication.instance.resources.getString(
                            com.pridevan.mappilotproandroid.R.string.syncButtonTitle
                        )
                    ),
                )
            )
        )
        // Only button results are acted on. Any other result kind, or an unrecognised id, falls
        // through, and go() moves to the next state as if nothing had been chosen.
        when (promptResult) {
            is DialogAlertResult.Button -> {
                when (promptResult.id) {
                    "sync" -> {
                        sync()
                    }
                    "cancel" -> {
                        // back to main menu
                        viewModel.sendEvent(NewMissionUiEvent.BackToMainMenu)
                    }
                    else -> {

                    }
                }
            }
        }
    }

    private suspend fun sync() {
        // The loading indicator starts before login so that it covers both login and the status
        // fetch. Both exits of this method send StopLoading. On the normal path it is sent only
        // after the result alert has been answered.
        viewModel.sendEvent(UIAlertEvent.StartLoading(""))

        val authCoordinator = MMEAuthCoordinator(viewModel)
        val token =
            authCoordinator.ensureLoggedIn(reason = "Sync requires login")

        // A null token means login did not produce a token. The user is sent back to the main menu
        // without fetching status.
        if (token == null) {
            viewModel.sendEvent(UIAlertEvent.StopLoading)
            viewModel.sendEvent(NewMissionUiEvent.BackToMainMenu)
            return
        }

        // Here a non-null return is treated as an error that carries a message.
        val errorMessage =
            MMEApplication.instance.subscriptionTierManager.getSubscriptionStatus(token.token)

        // There are three outcomes: the fetch reported an error; the fetch succeeded but a fresh
        // expiry check still fails; or the fetch succeeded and the subscription is no longer
        // expired.
        if (errorMessage != null) {
            showSyncFailedStillExpiredAlert(errorMessage.message)

        } else if (MMEApplication.instance.subscriptionTierManager.checkIfSubscriptionIsExpired()) {
            showSyncSuccessfulStillExpiredAlert()

        } else {
            showSyncSuccessfulUpToDateAlert()
        }

        viewModel.sendEvent(UIAlertEvent.StopLoading)
    }

    /**
     * errorMessage may be null and is passed directly as a format argument to the string resource.
     */
    private suspend fun showSyncFailedStillExpiredAlert(errorMessage: String?) {

        val title =
            MMEApplication.instance.resources.getString(R.string.service_level_sync_completed_error_title)
        val message =
            MMEApplication.instance.resources.getString(
                R.string.service_level_sync_completed_error_message,
                MMEApplication.instance.subscriptionTierManager.getFriendlyTierStr(),
                errorMessage
            )
        val promptResult = viewModel.prompt(
            AlertMessageSpec(
                requestId = UUID.randomUUID().toString(),
                title = title,
                message = message,
                buttons = listOf(
                    AlertButtonSpec(
                        id = "cancel",
                        title = MMEApplication.instance.resources.getString(R.string.cancelButtonTitle)
                    ),
                    AlertButtonSpec(
                        id = "ok",
                        title = MMEApplication.instance.resources.getString(
                            R.string.okButtonTitle
                        )
                    ),
                )
            )
        )
        // Both "ok" and "cancel" return control to sync(), which then stops loading. Only "cancel"
        // also sends the user back to the main menu.
        when (promptResult) {
            is DialogAlertResult.Button -> {
                when (promptResult.id) {
                    "ok" -> {
                        return
                    }
                    "cancel" -> {
                        // back to main menu
                        viewModel.sendEvent(NewMissionUiEvent.BackToMainMenu)
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * The message reuses the same past-expiration text as the first alert, paired with the
     * sync-completed title.
     */
    private suspend fun showSyncSuccessfulStillExpiredAlert() {

        val title =
            MMEApplication.instance.resources.getString(R.string.service_level_sync_completed_title)
        val message =
            MMEApplication.instance.resources.getString(
                R.string.service_level_past_expiration_message,
                MMEApplication.instance.subscriptionTierManager.getFriendlyTierStr()
            )
        val promptResult = viewModel.prompt(
            AlertMessageSpec(
                requestId = UUID.randomUUID().toString(),
                title = title,
                message = message,
                buttons = listOf(
                    AlertButtonSpec(
                        id = "cancel",
                        title = MMEApplication.instance.resources.getString(R.string.cancelButtonTitle)
                    ),
                    AlertButtonSpec(
                        id = "ok",
                        title = MMEApplication.instance.resources.getString(
                            R.string.okButtonTitle
                        )
                    ),
                )
            )
        )
        when (promptResult) {
            is DialogAlertResult.Button -> {
                when (promptResult.id) {
                    "ok" -> {
                        return
                    }
                    "cancel" -> {
                        // back to main menu
                        viewModel.sendEvent(NewMissionUiEvent.BackToMainMenu)
                    }
                    else -> {

                    }
                }
            }
        }
    }

    private suspend fun showSyncSuccessfulUpToDateAlert() {
        val title =
            MMEApplication.instance.resources.getString(R.string.service_level_sync_completed_title)
        val message =
            MMEApplication.instance.resources.getString(
                R.string.service_level_sync_is_now_up_to_date,
                MMEApplication.instance.subscriptionTierManager.getFriendlyTierStr()
            )
        // No buttons are passed, so the ids that can come back depend on AlertMessageSpec's
        // defaults. Both branches below simply end the method.
        val promptResult = viewModel.prompt(
            AlertMessageSpec(
                requestId = UUID.randomUUID().toString(),
                title = title,
                message = message,
            ),
        )
        when (promptResult) {
            is DialogAlertResult.Button -> {
                when (promptResult.id) {
                    "ok" -> return
                    else -> {}
                }
            }
        }
    }
}
