/*
 * Wraps the callback-based request from MMEVersionFetchRetriever in a suspending call that yields
 * the parsed version info or null.
 */
package com.pridevan.dronekitlibrary.mmeversionchecks.mmeversioncheck

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MMELatestVersionFetch {

    suspend fun getLatestVersionInformation(appVersionStr: String): MMELatestVersionInfo? {
        return suspendCancellableCoroutine { continuation ->
            val callback = object : Callback<MMELatestVersionInfo> {

                override fun onResponse(call: Call<MMELatestVersionInfo>, response: Response<MMELatestVersionInfo>) {
                    // Non-200 statuses and network failures both resume with null instead of
                    // throwing, so callers only ever see a missing result.
                    if (response.code() != 200) {
                        if (continuation.isActive) continuation.resume(null)
                        return
                    }
                    // The isActive check skips resuming a cancelled continuation, and the body
                    // itself may still be null on a 200.
                    if (continuation.isActive) {
                        continuation.resume(response.body())
                    }
                }

                override fun onFailure(call: Call<MMELatestVersionInfo>, t: Throwable) {
                    if (continuation.isActive) { continuation.resume(null) }
                }
            }
            val retriever = MMEVersionFetchRetriever()
            retriever.retrieve(callback, appVersionStr)
        }
    }
}
