/*
 * Posts one FlightInfo to the flight collection service and suspends until the Retrofit callback
 * answers, turning the outcome into a FlightCollectorPosterInfo. Each call builds a new
 * FlightCollectorPosterRetriever, which enqueues the request with the token and a user agent built
 * from the app's version name. Both callback paths resume only while the continuation is still
 * active. An error body containing "Invalid token" also tells the account manager, through
 * tokenIsInvalid, before the failure result is returned.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightcollector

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
 * Open, as is post, so a subclass can override post.
 */
open class FlightCollectorPoster {
    /**
     * Suspends until the enqueued call reports back. Network errors and non-200 replies do not
     * throw; both resume with successfully = false.
     */
    open suspend fun post(flight: FlightInfo, tokenInit: String): FlightCollectorPosterInfo {
        // No cancellation handler is registered, so cancelling the caller only ends the wait; the
        // enqueued request still runs, and the isActive checks below skip the resume.
        return suspendCancellableCoroutine { continuation ->
            val callback = object : Callback<Void> {
                // Transport errors land here, including a request that exceeds the retriever's
                // three-second call timeout; the throwable itself is not logged.
                override fun onFailure(call: Call<Void>, t: Throwable) {
                    Timber.tag("Ferris").d("FlightCollectorPoster failed: ")
                    if (continuation.isActive) {
                        continuation.resume(
                            FlightCollectorPosterInfo(
                                initiated = true,
                                successfully = false,
                                flightInfoInit = flight,
                                tokenInit = tokenInit
                            )
                        )
                    }
                }

                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    // Only exactly 200 counts as success, so a 201 or 204 reply still takes this
                    // failure path with successfully = false.
                    if (response.code() != 200) {
                        // The error body can be null, in which case nothing is logged and no token
                        // check happens; reading it consumes the stream.
                        response.errorBody()?.charStream()?.readText()?.let {
                            Timber.tag("Ferris").d(it)
                            // A plain substring match on the error text, so any server message
                            // containing that phrase marks the token invalid.
                            if (it.contains("Invalid token")) MMEAccountManager.getInstance()
                                .tokenIsInvalid()
                        }
                        if (continuation.isActive) {
                            continuation.resume(
                                FlightCollectorPosterInfo(
                                    initiated = true,
                                    successfully = false,
                                    flightInfoInit = flight,
                                    tokenInit = tokenInit
                                )
                            )
                        }
                    } else {
                        Timber.tag("Ferris")
                            .d("FlightSync: FlightCollectorPoster success: ${flight.name}")
                        if (continuation.isActive) {
                            continuation.resume(
                                FlightCollectorPosterInfo(
                                    initiated = true,
                                    successfully = true,
                                    flightInfoInit = flight,
                                    tokenInit = tokenInit
                                )
                            )
                        }
                    }
                }
            }

            // Read before the request is enqueued; a null versionName falls back to a fixed
            // string.
            val appVersion = MMEApplication.getInstance().packageManager.getPackageInfo(
                MMEApplication.getInstance().packageName, 0
            ).versionName ?: "MapPilot"

            // A fresh retriever means a new Retrofit service and OkHttp client for every post.
            val r = FlightCollectorPosterRetriever()
            r.retrieve(tokenInit, flight, callback, appVersion)
        }
    }
}
