/*
 * Builds a Retrofit service once per instance, with a 10-second limit on the whole call and Gson
 * for the JSON. retrieve then queues a status request without blocking and reports to the caller's
 * callback.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class SubscriptionStatusRetriever(urlStrInit: String) {

    /**
     * Read only in init, so later changes don't move the built service's base URL.
     */
    var urlStr: String = urlStrInit

    companion object {
        private const val BASE_URL = "https://www.vendor-site.example/"
    }

    private val service: SubscriptionStatusService

    init {
        val okHttpClient = OkHttpClient.Builder()
            .callTimeout(10, TimeUnit.SECONDS)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(urlStr)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        service = retrofit.create(SubscriptionStatusService::class.java)
    }

    fun retrieve(token: String, someData: Map<String, String>, callback: Callback<MPProInfo>, appVersionInit: String) {
        // The auth header value is the token prefixed with "token ".
        service.retrieveStatus("token $token", someData, MMEFileUtilities.getUserAgent(appVersionInit)).enqueue(callback)
    }
}
