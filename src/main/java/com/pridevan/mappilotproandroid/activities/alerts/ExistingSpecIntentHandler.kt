/*
 * Turns a button press on an alert into a Button result and hands it to the activity's view model
 * through the alert manager.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import com.pridevan.dronekitlibrary.MMEAlertEventIntent
import com.pridevan.dronekitlibrary.alerts.AlertIntent
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult

class ExistingSpecIntentHandler(
    private val manager: AndroidAlertMessageManager,
    private val spec: AlertMessageSpec,
    private val intent: AlertIntent,
) {
    suspend operator fun invoke() {
        // The intent must be a ButtonPressed, or the cast fails; spec.requestId ties the result to
        // its alert.
        manager.activity.viewModel.onIntent(MMEAlertEventIntent.AlertEventIntent(spec.requestId, DialogAlertResult.Button((intent as AlertIntent.ButtonPressed).buttonId)))
    }
}
