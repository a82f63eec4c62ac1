/*
 * A Runnable that hides the manager's do-not-show view, passing an empty completion callback.
 */
package com.pridevan.mappilotproandroid.activities.alerts

internal class HideDoNotShowMessageRunnable(
    private val manager: AndroidAlertMessageManager
) : Runnable {
    override fun run() {
        manager.mmeAlertMessageDoNotShowView.hide { }
    }
}
