/*
 * Takes a successful login result and puts its token, username and userUUID, in that order, into
 * an MMEAuthResult. It sends that to the activity's view model inside a SubmittedCorrect kiosk
 * intent.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import com.pridevan.dronekitlibrary.MMEAlertEventIntent
import com.pridevan.dronekitlibrary.alerts.LoginKioskAction
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountLoginResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAuthResult

suspend fun submitLoginSuccess(

    manager: AndroidAlertMessageManager,

    result: MMEAccountLoginResult
) {

    val vm = manager.activity.viewModel

    // Only LoggedIn is accepted; any other result throws ClassCastException before the view model
    // sees anything.
    val logged = result as MMEAccountLoginResult.LoggedIn

    vm.onIntent(
        MMEAlertEventIntent.KioskIntent(

            LoginKioskAction.SubmittedCorrect(

                MMEAuthResult(

                    logged.token,

                    logged.username,

                    logged.userUUID
                )
            )
        )
    )
}
