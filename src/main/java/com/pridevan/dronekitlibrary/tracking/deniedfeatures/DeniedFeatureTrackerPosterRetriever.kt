/*
 * Builds a Retrofit service with a lenient Gson converter and a three-second call timeout, then
 * sends denied-feature reports through it asynchronously. The service is created once per instance
 * in init, and retrieve only enqueues a call and hands the outcome to the caller's callback.
 */
package com.pridevan.dronekitlibrary.tracking.deniedfeatures

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class DeniedFeatureTrackerPosterRetriever {

    var urlStr: String = "https://www.tracker.example/"
    private val service: DeniedFeatureTrackerPosterService

    init {
        val gson = GsonBuilder()
            .setLenient()
            .create()

        // callTimeout bounds the whole call, from connecting to reading the body, so a slow server
        // ends in onFailure after three seconds.
        val httpClient = OkHttpClient.Builder().callTimeout(3, TimeUnit.SECONDS)

        service = Retrofit.Builder()
            .baseUrl(MMEFileUtilities.serviceURL("https://www.tracker.example/")).client(httpClient.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(DeniedFeatureTrackerPosterService::class.java)
    }

    fun retrieve(
        token: String, post: DeniedFeatureInfo, callback: Callback<Void>,
        appVersionInit: String
    ) {
        // The token is sent with a "token " prefix, so abc becomes "token abc"; enqueue returns at
        // once and the callback fires later.
        service.postFlightInfo("token $token", post, MMEFileUtilities.getUserAgent(appVersionInit))
            .enqueue(callback)
    }
}
