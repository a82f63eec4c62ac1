// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.v5.manager.account

import android.content.Context
import dji.v5.common.callback.CommonCallbacks

enum class LoginState { LOGGED_IN, NOT_LOGGED_IN, TOKEN_OUT_OF_DATE }

class LoginInfo(val loginState: LoginState)

/** The maker's account: the stand-in's login always succeeds, with no screen shown. */
class UserAccountManager private constructor() {
    @Volatile
    var loginInfo = LoginInfo(LoginState.NOT_LOGGED_IN)
        private set

    fun logInDJIUserAccount(context: Context, isForce: Boolean, callback: CommonCallbacks.CompletionCallback) {
        loginInfo = LoginInfo(LoginState.LOGGED_IN)
        callback.onSuccess()
    }

    companion object {
        private val instance = UserAccountManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
