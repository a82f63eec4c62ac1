/*
 * Runs a kiosk login from the username and password in the login intent. It then sends the result
 * to one of three follow-up calls: an error message, an unverified-account message, or a success
 * submission. Each follow-up runs in the activity's lifecycle scope.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import androidx.lifecycle.lifecycleScope

import com.pridevan.dronekitlibrary.alerts.MMEAlertLoginIntent
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountLoginResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager

import kotlinx.coroutines.launch

class LoginKioskIntentHandler(
    private val intent: MMEAlertLoginIntent,
    private val manager: AndroidAlertMessageManager,
    private val eventGateway: UIAlertEventGateway
) {
    suspend operator fun invoke() {
        // Only an OnLogin intent is valid here, and any other type makes the cast fail.
        val loginIntent = intent as MMEAlertLoginIntent.OnLogin
        // This suspends until the account manager returns a result, before any UI step runs.
        val loginResult = MMEAccountManager.getInstance().startLoginAttempt(loginIntent.password, loginIntent.username)
        // Each outcome is handled on the activity's lifecycle scope
        when (loginResult) {
            is MMEAccountLoginResult.Error -> {
                // Because the call is launched rather than awaited, invoke returns without waiting
                // for the message to show.
                manager.activity.lifecycleScope.launch {
                    showLoginErrorMessage(eventGateway, loginResult)
                }
            }
            is MMEAccountLoginResult.LoggedIn -> {
                manager.activity.lifecycleScope.launch {
                    submitLoginSuccess(manager, loginResult)
                }
            }
            is MMEAccountLoginResult.UnverifiedAccount -> {
                manager.activity.lifecycleScope.launch {
                    showUnverifiedAccountMessage(eventGateway, loginResult)
                }
            }
        }
    }
}
