/*
 * A Runnable that hides the manager's mmeAlertMessageView with an empty completion callback.
 */
package com.pridevan.mappilotproandroid.activities.alerts

internal class HideLoginKioskMessageRunnable(
    private val manager: AndroidAlertMessageManager
) : Runnable {
    override fun run() {
        manager.mmeAlertMessageView.hide { }
    }
}
