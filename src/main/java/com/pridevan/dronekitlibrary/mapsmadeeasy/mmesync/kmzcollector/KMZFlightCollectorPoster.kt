/*
 * Wraps one callback-based Retrofit upload of a KMZ flight in a suspending call that yields true
 * or false. post builds the callback, reads the app version and passes both to
 * KMZFlightCollectorPosterRetriever. It then suspends until a callback resumes it.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmzcollector

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import kotlin.coroutines.resume
import kotlin.io.readText
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Posts KMZ flight info to the server.
 */
open class KMZFlightCollectorPoster {


    open suspend fun post(
        kmzCollectorInfo: KMZFlightInfo,
        token: String,

        ): Boolean = suspendCancellableCoroutine { continuation ->
        val callback = object : Callback<Void?> {
            override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                // Only status 200 counts as success; every other code, including other 2xx codes,
                // gives false.
                if (response.code() == 200) {
                    // This check skips resuming a continuation that was already cancelled.
                    if (continuation.isActive) {
                        continuation.resume(true)
                    }
                } else {
                    val thisErrorBody =
                        response.errorBody()?.charStream()?.readText()
                    if (thisErrorBody != null) {
                        Timber.tag("TESTING").d(thisErrorBody)
                        // An "Invalid token" body marks the token invalid, but the post still
                        // reports false.
                        if (thisErrorBody.contains("Invalid token")) {
                            MMEAccountManager.getInstance().tokenIsInvalid()
                        }
                    }

                    if (continuation.isActive) {
                        continuation.resume(false)
                    }
                }
            }

            // Transport failures resume with false instead of throwing, which keeps the flight
            // queued.
            override fun onFailure(call: Call<Void?>, t: Throwable) {
                if (continuation.isActive) {
                    continuation.resume(false)
                }
            }
        }

        val context = MMEApplication.getInstance()

        val pInfo =
            context.packageManager.getPackageInfo(
                context.packageName,
                0
            )
        // When versionName is null, "MapPilot" is sent instead.
        val version = pInfo.versionName

        val kmzFlightCollectorPosterRetriever = KMZFlightCollectorPosterRetriever()
        kmzFlightCollectorPosterRetriever.retrieve(
            token,
            kmzCollectorInfo,
            callback,
            version ?: "MapPilot"
        )

    }

}
