/*
 * Turns the callback of the asynchronous acceptable-version request into a suspending call. The
 * coroutine resumes with the parsed body on HTTP 200. It resumes with null on any other status or
 * on a transport failure.
 */
package com.pridevan.dronekitlibrary.mmeversionchecks.mmeacceptableversion

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MMEAcceptableVersionFetch {

    suspend fun getLastAcceptableVersionInformation(version: String): MMELastAcceptableBuildDateInfo? = suspendCancellableCoroutine {
            continuation -> val apiRequest = object : Callback<MMELastAcceptableBuildDateInfo> {
        override fun onFailure(call: Call<MMELastAcceptableBuildDateInfo>, t: Throwable) {
            // Every resume is guarded this way, so a cancelled or already resumed continuation is
            // left untouched.
            if (continuation.isActive){
                continuation.resume(null)
            }
        }

        override fun onResponse(call: Call<MMELastAcceptableBuildDateInfo>, response: Response<MMELastAcceptableBuildDateInfo>) {
            if (response.code() !=200){
                if (continuation.isActive){
                    continuation.resume(null)
                }
            }else{
                if (continuation.isActive){
                    // body() can itself be null, so a 200 with no body still yields null.
                    continuation.resume(response.body())
                }
            }
        }
    }

        // The request is enqueued, so one of the callbacks above completes the suspension later.
        MMEAcceptableVersionFetchRetriever().retrieve(apiRequest, version)
    }
}
