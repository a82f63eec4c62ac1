/*
 * Builds a Retrofit service with a lenient Gson converter and a three-second call timeout for
 * posting RatingReviewInfo bodies, which MMEFeatureTrackerPoster uses. init creates the service
 * once per instance, and retrieve enqueues the request and returns at once, leaving the result to
 * the supplied callback.
 */
package com.pridevan.dronekitlibrary.tracking.featureuse

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class MMETrackerPosterRetriever {

    var urlStr: String = "https://www.tracker.example/"
    private val service: MMETrackerPosterService

    init {
        val gson = GsonBuilder()
            .setLenient()
            .create()

        val httpClient = OkHttpClient.Builder().callTimeout(3, TimeUnit.SECONDS)

        service = Retrofit.Builder()
            .baseUrl(MMEFileUtilities.serviceURL("https://www.tracker.example/")).client(httpClient.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(MMETrackerPosterService::class.java)
    }

    fun retrieve(
        token: String, post: RatingReviewInfo, callback: Callback<Void>,
        appVersionInit: String
    ) {
        // Sends the token as "token <value>" along with a user agent built from appVersionInit.
        service.postFlightInfo("token $token", post, MMEFileUtilities.getUserAgent(appVersionInit))
            .enqueue(callback)
    }
}
