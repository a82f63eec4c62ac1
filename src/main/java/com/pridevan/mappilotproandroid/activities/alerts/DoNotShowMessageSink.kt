/*
 * Adapts intents from the do-not-show message view into a dialog result. A button press is wrapped
 * as DialogAlertResult.Button with its id. It is then handed to AndroidAlertMessageManager
 * together with the shared resumed flag and continuation. Any other intent is ignored.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import com.pridevan.dronekitlibrary.alerts.AlertIntent
import com.pridevan.dronekitlibrary.alerts.AlertIntentSink
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellableContinuation

class DoNotShowMessageSink(
    private val resumed: AtomicBoolean,
    private val continuation: CancellableContinuation<DialogAlertResult>,
) : AlertIntentSink {
    override fun onIntent(intent: AlertIntent) {
        when (intent) {
            is AlertIntent.ButtonPressed -> AndroidAlertMessageManager.presentDoNotShowMessageAndAwaitResumeOnce(
                resumed, continuation, DialogAlertResult.Button(intent.buttonId)
            )
        }
    }
}
