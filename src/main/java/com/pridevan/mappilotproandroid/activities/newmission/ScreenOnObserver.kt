/*
 * Mirrors the view model's screen-on flow onto the window's keep-screen-on flag, adding the flag
 * on true and clearing it on false.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import android.view.WindowManager
import kotlinx.coroutines.CoroutineScope

class ScreenOnObserver(val activity: NewMissionActivity): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the flow completes, applying each emitted value in turn.
        activity.viewModel.screenOnFlow.collect { currentValue ->
            if (currentValue) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }
}
