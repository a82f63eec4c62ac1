/*
 * Shows an unverified account's message as a toast, then re-enables the login buttons.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountLoginResult

suspend fun showUnverifiedAccountMessage(

    gateway: UIAlertEventGateway,

    result: MMEAccountLoginResult
) {

    // Any other result kind throws ClassCastException here, so nothing is shown.
    val message = (result as MMEAccountLoginResult.UnverifiedAccount).message

    gateway.showToast(message)
    gateway.enableLoginButtons()
}
