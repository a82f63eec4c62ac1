/*
 * Shows a short toast saying both username and password are needed, then re-enables the login
 * buttons for another try.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import android.widget.Toast

internal fun showLoginKioskMissingCredentials(manager: AndroidAlertMessageManager): Unit {
    Toast.makeText(
        manager.activity, "Need both username and password", Toast.LENGTH_SHORT
    ).show()
    manager.reEnableLoginButtons()
}
