/*
 * Shows a failed login's error message as a toast, then re-enables the login buttons.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountLoginResult

suspend fun showLoginErrorMessage(

    gateway: UIAlertEventGateway,

    result: MMEAccountLoginResult
) {

    // A non-Error result throws ClassCastException here, before any toast.
    val message = (result as MMEAccountLoginResult.Error).message

    gateway.showToast(message)
    gateway.enableLoginButtons()
}
