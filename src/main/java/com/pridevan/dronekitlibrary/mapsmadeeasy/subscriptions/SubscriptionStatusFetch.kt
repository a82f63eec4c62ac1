/*
 * Turns a callback-style Retrofit request for subscription status into a suspend function that
 * returns once the request finishes. It gathers the app version, device locale and vendor UUID,
 * then hands them to SubscriptionStatusRetriever, which sends the request asynchronously. The
 * callback resumes the coroutine with either the raw response or an error, and never both.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume

class SubscriptionStatusFetch {

    suspend fun fetchSubscriptionStatusData(mppPost: MPProPost, authCode: String) : SubscriptionStatusFetchReturn =
        suspendCancellableCoroutine { continuation ->
            val mppInfoCallback: Callback<MPProInfo> = object : Callback<MPProInfo> {
                override fun onResponse(call: Call<MPProInfo>, response: Response<MPProInfo>) {
                    // Skips resuming if the coroutine was already cancelled or resumed.
                    if (continuation.isActive) {
                        // Non-2xx status codes also arrive here with a null error, so callers must
                        // check the response themselves.
                        continuation.resume(SubscriptionStatusFetchReturn(null, response))
                    }
                }

                override fun onFailure(call: Call<MPProInfo>, t: Throwable) {
                    if (continuation.isActive) {
                        // Transport or conversion failures become OK_HTTP_FAILURE, and the
                        // Throwable is dropped.
                        continuation.resume(SubscriptionStatusFetchReturn(MMEError(MMEErrorCode.OK_HTTP_FAILURE), null))
                    }
                }
            }

            // Falls back to a fixed name when the package has no version name
            val appVersion =  MMEApplication.instance.packageManager.getPackageInfo(MMEApplication.instance.packageName, 0).versionName
                ?: "MapPilot"
            // Takes the first locale in the user's preference list; only its language part is
            // sent.
            val languageCode = MMEApplication.instance.resources.configuration.locales.get(0)

            val someData = mapOf(
                "UDID" to mppPost.vendorUUID,
                "LOCALE" to languageCode.language
            )

            // A fresh retriever, and so a fresh Retrofit and OkHttp client, is built on every
            // call.
            val subscriptionStatusRetriever = SubscriptionStatusRetriever(MMEFileUtilities.getMMEBaseURLStr())
            subscriptionStatusRetriever.retrieve(authCode, someData, mppInfoCallback, appVersion)
        }
}
