/*
 * Decides whether stored credentials can be reused or a login prompt is needed, and returns an
 * MMEAuthResult or null. A stored token that is not flagged invalid is reused along with the
 * stored user name and UUID. Otherwise the gateway shows a login kiosk, and the action it returns
 * decides the result.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount

import com.pridevan.dronekitlibrary.alerts.LoginKioskAction
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway

import timber.log.Timber

/**
 * "Get me a valid auth (login if needed)."
 */
class MMEAuthCoordinator(private val showPrompt: UIAlertEventGateway?) {

    suspend fun ensureLoggedIn(reason: String): MMEAuthResult? {
        val acmgr = MMEAccountManager.getInstance()

        val storedToken = acmgr.getStoredToken()
        val tokenIsInvalid: Boolean = acmgr.isTokenAKnownInvalidToken()

        if (storedToken != null && !tokenIsInvalid) {
            // If the token is present but the name or UUID is missing, null is returned without
            // prompting.
            val storedUserName = acmgr.getStoredUserName() ?: return null
            val storedUserUUID = acmgr.getStoredUserUUID() ?: return null

           return MMEAuthResult(
                token = storedToken,
                username = storedUserName,
                userUUID = storedUserUUID,
            )
        }

        Timber.tag("cutie").d("MMEAuthCoordinator: ensureLoggedIn() ")

        // With no gateway there is no way to ask for a login, so null is returned.
        val gateway = showPrompt ?: return null

        // The kiosk opens with empty fields and shows why a login is needed.
        val action = gateway.requestLogin("", "", reason)

        when (action) {
            is LoginKioskAction.Cancelled -> {
                gateway.dismissLoginView()
                return null
            }
            is LoginKioskAction.SignUp -> {
                // Sign-up opens the sign-up page and closes the kiosk, and gives no auth.
                gateway.goToWebPage("https://www.signup-portal.example/app_signup?os=Android")
                gateway.dismissLoginView()
                return null
            }
            is LoginKioskAction.SubmittedCorrect -> {
                gateway.dismissLoginView()
                // The kiosk's auth is returned as it is; nothing here saves it through the account
                // manager.
                return action.auth
            }
        }
    }
}
