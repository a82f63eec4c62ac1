/*
 * Turns a button press on a do-not-show alert into a DoNoShowEventIntent carrying the spec's
 * requestId, then hands it to the activity's view model.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import com.pridevan.dronekitlibrary.MMEAlertEventIntent
import com.pridevan.dronekitlibrary.alerts.AlertIntent
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.alerts.DoNotShowAlertMessageSpec

suspend fun saveDoNotShowIntent(
    manager: AndroidAlertMessageManager,
    spec: DoNotShowAlertMessageSpec,
    intent: AlertIntent,
) {

    val vm = manager.activity.viewModel

    val event = MMEAlertEventIntent.DoNoShowEventIntent(
        requestId = spec.requestId,
        result = DialogAlertResult.Button(
            (intent as AlertIntent.ButtonPressed).buttonId

        )
    )

    vm.onIntent(event)
}
