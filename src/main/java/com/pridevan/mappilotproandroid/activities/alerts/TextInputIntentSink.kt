/*
 * Listens for text-input alert intents and reacts only to a button press. It wraps the pressed
 * button's id and the typed text in a TextInputButton result. That result goes to
 * AndroidAlertMessageManager.presentTextInputSpecAndAwaitResumeOnce, along with the shared resumed
 * flag and the pending continuation.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import com.pridevan.dronekitlibrary.alerts.AlertTextInputIntent
import com.pridevan.dronekitlibrary.alerts.AlertTextInputIntentSink
import com.pridevan.dronekitlibrary.alerts.TextInputDialogAlertResult

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CancellableContinuation

class TextInputIntentSink(

    private val resumed: AtomicBoolean,
    private val continuation: CancellableContinuation<TextInputDialogAlertResult>
) : AlertTextInputIntentSink {

    override fun onIntent(intent: AlertTextInputIntent) {

        // Only ButtonPressed is handled; any other intent does nothing here.
        when (intent) {

            is AlertTextInputIntent.ButtonPressed ->
                AndroidAlertMessageManager.presentTextInputSpecAndAwaitResumeOnce(
                    resumed = resumed,
                    cont = continuation,
                    result = TextInputDialogAlertResult.TextInputButton(
                        id = intent.buttonId,
                        textInput = intent.textInput
                    )
                )
        }
    }
}
