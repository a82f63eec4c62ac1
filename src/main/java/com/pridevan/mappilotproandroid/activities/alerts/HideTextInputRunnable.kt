/*
 * Runnable that hides the manager's text-input view with a no-op completion handler.
 */
package com.pridevan.mappilotproandroid.activities.alerts

class HideTextInputRunnable(

    val manager: AndroidAlertMessageManager
) : Runnable {

    override fun run() {

        manager.mmeAlertTextInputView.hide(completionHandler = HideTextInputCallback)
    }
}
