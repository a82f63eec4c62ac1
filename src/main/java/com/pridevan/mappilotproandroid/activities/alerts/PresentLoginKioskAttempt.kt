/*
 * Runs one login attempt from the login kiosk and routes its outcome. The attempt suspends inside
 * MMEAccountManager. A successful login resolves the kiosk's continuation with the auth data. An
 * error or an unverified account instead shows the returned message as a toast and re-enables the
 * login buttons, leaving the continuation pending so the user can try again.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.pridevan.dronekitlibrary.alerts.LoginKioskAction
import com.pridevan.dronekitlibrary.alerts.MMEAlertLoginIntent
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountLoginResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAuthResult
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch

internal suspend fun presentLoginKioskAttempt(
    intent: MMEAlertLoginIntent,
    manager: AndroidAlertMessageManager,
    resumed: AtomicBoolean,
    continuation: CancellableContinuation<LoginKioskAction>,
) {
    // The cast throws ClassCastException unless the intent is OnLogin, so only login submissions
    // may be routed here; password is passed before username.
    val result = MMEAccountManager.instance.startLoginAttempt(
        (intent as MMEAlertLoginIntent.OnLogin).password, intent.username
    )
    when (result) {
        is MMEAccountLoginResult.Error -> {
            // Launched on the activity's lifecycleScope, which runs on the main thread and is
            // cancelled when the activity is destroyed.
            manager.activity.lifecycleScope.launch {
                Toast.makeText(
                    manager.activity, result.message, Toast.LENGTH_SHORT
                ).show()
                manager.reEnableLoginButtons()
            }
        }
        is MMEAccountLoginResult.LoggedIn -> {
            // Only this branch passes the continuation on, packing token, username and UUID into
            // MMEAuthResult.
            AndroidAlertMessageManager.presentLoginKioskAndAwaitResumeOnce(
                resumed, continuation, LoginKioskAction.SubmittedCorrect(
                    auth = MMEAuthResult(
                        token = result.token, username = result.username, userUUID = result.userUUID
                    )
                )
            )
        }
        is MMEAccountLoginResult.UnverifiedAccount -> {
            manager.activity.lifecycleScope.launch {
                Toast.makeText(
                    manager.activity, result.message, Toast.LENGTH_SHORT
                ).show()
                manager.reEnableLoginButtons()
            }
        }
    }
}
