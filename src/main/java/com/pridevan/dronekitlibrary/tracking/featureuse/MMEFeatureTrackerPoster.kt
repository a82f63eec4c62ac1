/*
 * Turns the callback-based MMETrackerPosterRetriever call into a suspend function that waits for
 * the request to finish. Failure and response both resume with null, so callers learn only that
 * the call ended, not whether it succeeded. Each call builds a fresh retriever and Retrofit
 * service.
 */
package com.pridevan.dronekitlibrary.tracking.featureuse

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class MMEFeatureTrackerPoster {

    open suspend fun post(
        info: RatingReviewInfo,
        token: String,
        appVersionInit: String
    ): String? {
        return suspendCancellableCoroutine { continuation ->
            val callback: Callback<Void> = object : Callback<Void> {
                override fun onFailure(
                    call: Call<Void>,
                    t: Throwable
                ) {
                    // The isActive check skips resuming once the coroutine has been cancelled.
                    if (continuation.isActive) continuation.resume(null)
                }

                override fun onResponse(
                    call: Call<Void>,
                    response: Response<Void>
                ) {
                    if (continuation.isActive) continuation.resume(null)
                }
            }

            MMETrackerPosterRetriever().retrieve(
                token, info, callback,
                appVersionInit
            )
        }
    }
}
