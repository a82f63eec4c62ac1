/*
 * Turns a button press on a text-input alert into a result that carries both the button and the
 * entered text, and sends it to the activity's view model.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import com.pridevan.dronekitlibrary.MMEAlertEventIntent
import com.pridevan.dronekitlibrary.alerts.AlertTextInputIntent
import com.pridevan.dronekitlibrary.alerts.AlertTextInputSpec
import com.pridevan.dronekitlibrary.alerts.TextInputDialogAlertResult

class ExistingTextInputSpecIntentHandler(
    private val manager: AndroidAlertMessageManager,
    private val spec: AlertTextInputSpec,
    private val intent: AlertTextInputIntent,
) {
    suspend operator fun invoke() {
        // Callers must pass a ButtonPressed intent, or this cast fails.
        val pressed = intent as AlertTextInputIntent.ButtonPressed
        // The requestId from the spec matches the result to the alert that asked for it.
        manager.activity.viewModel.onIntent(MMEAlertEventIntent.AlertTextInputEventIntent(spec.requestId, TextInputDialogAlertResult.TextInputButton(pressed.buttonId, pressed.textInput)))
    }
}
