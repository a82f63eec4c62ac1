/*
 * Forwards a kiosk cancellation to the activity's view model as a KioskIntent carrying
 * LoginKioskAction.Cancelled, reached through the alert manager.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import com.pridevan.dronekitlibrary.MMEAlertEventIntent
import com.pridevan.dronekitlibrary.alerts.LoginKioskAction

class CancelKioskIntentHandler(
    private val manager: AndroidAlertMessageManager
) {
    suspend operator fun invoke() {
        manager.activity.viewModel.onIntent(MMEAlertEventIntent.KioskIntent(LoginKioskAction.Cancelled))
    }
}
