/*
 * Shows a fixed missing-credentials toast, then re-enables the login buttons.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway

suspend fun showMissingCredentials(gateway: UIAlertEventGateway) {

    gateway.showToast("Need both username and password")
    gateway.enableLoginButtons()
}
