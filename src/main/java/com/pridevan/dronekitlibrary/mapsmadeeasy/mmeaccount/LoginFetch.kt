/*
 * Wraps the callback-based login request in a suspend call that returns a LoginFetchReturn holding
 * either an MMEError or an MMELoginInfo. fetchLoginAttempt suspends, hands its callback to a new
 * LoginAttemptRetriever, and each callback path resumes only while the coroutine is still active.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class LoginFetch {

    suspend  fun fetchLoginAttempt(password: String, username: String, appVersionInit: String): LoginFetchReturn {
        return suspendCancellableCoroutine { cont ->
            val callback = object : Callback<MMELoginInfo> {
                override fun onFailure(call: Call<MMELoginInfo>, t: Throwable) {
                    // Transport failures, including the three-second call timeout, become
                    // OK_HTTP_FAILURE with no login info.
                    if (cont.isActive) cont.resume(LoginFetchReturn(MMEError(MMEErrorCode.OK_HTTP_FAILURE, "Internet error"), null))
                }

                override fun onResponse(call: Call<MMELoginInfo>, response: Response<MMELoginInfo>) {
                    // Retrofit fills errorBody only for unsuccessful statuses; that body is still
                    // parsed as MMELoginInfo, so server rejections reach the caller as login info
                    // rather than as an MMEError.
                    val ss = response.errorBody()?.string()
                    if (ss != null) {
                        try {
                            Timber.tag("TESTINGPREMIUM").d("Response is: $ss")
                            val type = object : TypeToken<MMELoginInfo>() {}.type

                            val temp: MMELoginInfo = Gson().fromJson<MMELoginInfo>(ss, type)
                            val t = temp

                            if (cont.isActive) cont.resume(LoginFetchReturn(null, t))
                        } catch (ee: Exception) { // error body could not be read as login info
                            if (cont.isActive) cont.resume(LoginFetchReturn(MMEError(MMEErrorCode.OK_HTTP_FAILURE, "Internet reading error"), null))
                        }
                    } else {
                        // A successful status with an empty body yields neither an error nor login
                        // info.
                        if (cont.isActive) cont.resume(LoginFetchReturn(null, response.body()))
                    }
                }
            }
            // Cancelling the coroutine does not cancel this queued request.
            LoginAttemptRetriever().retrieve(mapOf("username" to username, "password" to password), callback, appVersionInit)
        }
    }
}
