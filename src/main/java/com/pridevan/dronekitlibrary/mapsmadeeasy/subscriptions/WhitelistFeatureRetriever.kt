/*
 * Builds a Retrofit client for the whitelist status endpoint and lets callers start an
 * asynchronous request whose raw string body is handed to their callback.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class WhitelistFeatureRetriever(urlStrInit: String) {
    /**
     * The whole call, including connect and read, is limited to three seconds, and the scalars
     * converter delivers the response body as a plain String.
     */
    private val service: WhitelistFeatureService = Retrofit.Builder().baseUrl(MMEFileUtilities.serviceURL("https://www.service.example/"))
        .client(OkHttpClient.Builder().callTimeout(3, TimeUnit.SECONDS).build())
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()
        .create(WhitelistFeatureService::class.java)
    var urlStr = "https://www.service.example/"

    init {
        this.urlStr = urlStrInit
    }

    fun retrieve(callback: Callback<String>, version: String) {
        service.retrieveStatus(MMEFileUtilities.getUserAgent(version)).enqueue(callback)
    }
}
