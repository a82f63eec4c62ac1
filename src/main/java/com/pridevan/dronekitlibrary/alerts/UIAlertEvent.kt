/*
 * Describes the requests that can be sent to a UI layer: showing, updating or dismissing alerts,
 * loading indicators, toasts, permission prompts, activity launches, login views and web pages.
 * Dismiss and update events name their target alert only by a requestID string.
 */
package com.pridevan.dronekitlibrary.alerts

import android.content.Intent
import androidx.activity.result.ActivityResult
import kotlinx.coroutines.CompletableDeferred

/**
 * Being sealed, the set of event types is closed, so a `when` over an event can cover every case
 * without an `else` branch.
 */
sealed interface UIAlertEvent {
    data class ShowMessageAlert(
        val alertSpec: AlertMessageSpec,
    ) : UIAlertEvent

    data class DismissMessageAlert(
        val requestID: String
    ) : UIAlertEvent


    data class ShowTextSpecAlert(
        val textSpecAlert: AlertTextInputSpec
    ) : UIAlertEvent


    data class DismissTextInputAlert(
        val requestID: String
    ) : UIAlertEvent


    data class ShowDoNoShowAlert(
        val doNoShowSpec: DoNotShowAlertMessageSpec
    ) : UIAlertEvent


    data class DismissDoNoShowAlert(
        val requestID: String
    ) : UIAlertEvent


    data class UpdateAlert(
        val requestID: String,
        val title: String?,
        val message: String?
    ) : UIAlertEvent


    data class RequestPermissions(
        val permissions: List<String>
    ) : UIAlertEvent

    data class StartLoading(val message: String) : UIAlertEvent

    data object StopLoading : UIAlertEvent

    data class ShowToast(
        val message: String
    ) : UIAlertEvent


    /**
     * The deferred gives the sender something to await: a coroutine waiting on it resumes only
     * once a handler completes it with the ActivityResult or null.
     */
    data class SenderResultLaunch(
        val intent: Intent,
        val result: CompletableDeferred<ActivityResult?>
    ) : UIAlertEvent



    data class StartActivity(val intent: Intent) : UIAlertEvent

    data object EnabledLoginButtons : UIAlertEvent

    data object DismissLoginView : UIAlertEvent

    data class ShowLoginKiosk(
        val reason: String,
        val username: String,
        val password: String) : UIAlertEvent

    data class ShowWebPage(
        val urlStr: String) : UIAlertEvent
}
