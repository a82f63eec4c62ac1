/*
 * Turns one callback-based Retrofit upload of a mission plan into a suspending call that resumes
 * with null on success or with an MMEError saying why it failed. If the account manager already
 * flags the token as invalid, it returns INVALID_TOKEN without touching the network. Otherwise it
 * builds a callback, reads the app's version name and passes both to MissionPlanPostRetriever,
 * which enqueues the request. The callback then maps the HTTP outcome to an error code, and each
 * resume checks isActive so a cancelled coroutine is never resumed.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanposter

import android.content.pm.PackageInfo
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import kotlin.coroutines.resume

class MissionPlanPostFetch {
    /**
     * Suspends until the callback fires; only an HTTP 200 yields null.
     */
    suspend fun uploadMissionPlanPost(missionPlanPost: MissionPlanPost, authToken: String): MMEError? = suspendCancellableCoroutine { continuation ->

        if (MMEAccountManager.getInstance().isTokenAKnownInvalidToken) {
            if (continuation.isActive) continuation.resume(MMEError(MMEErrorCode.INVALID_TOKEN))
            // Leaving here keeps a request from being sent after the coroutine has already
            // resumed.
            return@suspendCancellableCoroutine
        }

        val missionPlanCallBack: Callback<Void> = object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {

                // A non-200 response is reported as an error
                if (response.code() != 200) {
                    // The error body may be absent, in which case the invalid-token check below is
                    // skipped.
                    val responseString = response.errorBody()?.charStream()?.readText()
                    responseString?.let { responseString ->
                        Timber.tag("TESTING").d(responseString)
                        if (responseString.contains("Invalid token")) {
                            // Marking the token invalid makes later calls stop at the check above,
                            // with no network round trip.
                            MMEAccountManager.getInstance().tokenIsInvalid()
                            if (continuation.isActive) continuation.resume(MMEError(MMEErrorCode.INVALID_TOKEN))
                            return
                        }
                    }
                    // Any other non-200 response, such as a 500 or one with no body, becomes
                    // BUILD_ERROR.
                    if (continuation.isActive) continuation.resume(MMEError(MMEErrorCode.BUILD_ERROR))
                    return
                }
                if (continuation.isActive) continuation.resume(null)
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                // Transport failures, including exceeding the retriever's call timeout, arrive
                // here instead of onResponse.
                if (continuation.isActive) continuation.resume(MMEError(MMEErrorCode.OK_HTTP_FAILURE))
            }
        }

        // Get this version of the app to send to the server
        val pInfo: PackageInfo = MMEApplication.getInstance().packageManager.getPackageInfo(MMEApplication.getInstance().packageName, 0)
        // versionName can be null, so a fixed string is sent in its place.
        val appVersion = pInfo.versionName ?: "MapPilot"
        MissionPlanPostRetriever().retrieve(authToken, missionPlanPost, missionPlanCallBack, appVersion)
    }
}
