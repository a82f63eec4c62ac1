/*
 * Forwards a sign-up choice from the login kiosk to the activity's view model as a KioskIntent
 * carrying LoginKioskAction.SignUp.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import com.pridevan.dronekitlibrary.MMEAlertEventIntent
import com.pridevan.dronekitlibrary.alerts.LoginKioskAction

class SignUpKioskIntentHandler(
    private val manager: AndroidAlertMessageManager
) {
    suspend operator fun invoke() {
        manager.activity.viewModel.onIntent(MMEAlertEventIntent.KioskIntent(LoginKioskAction.SignUp))
    }
}
