/*
 * Wraps the Retrofit callback so the caller gets a single String? result instead of Call and
 * Response objects. The request runs asynchronously, so post returns before completion runs.
 */
package com.pridevan.dronekitlibrary.tracking.deniedfeatures

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts a denied-feature report. completion gets null when the server accepts it, otherwise an
 * error message.
 */
class DeniedFeatureTrackerPoster {

    fun post(info: DeniedFeatureInfo, token: String, appVersionInit: String, completion: (String?) -> Unit) {
        val callback = object : Callback<Void> {
            override fun onFailure(call: Call<Void>, t: Throwable) {
                // A failure with no message still gives a non-null string, so null always means
                // success.
                completion(t.message ?: "failure")
            }

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                completion(if (response.isSuccessful) null else "response ${response.code()}")
            }
        }
        DeniedFeatureTrackerPosterRetriever().retrieve(token, info, callback, appVersionInit)
    }
}
