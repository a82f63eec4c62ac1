/*
 * Sends one KMZFlightInfo to a remote service as an asynchronous POST. The constructor builds a
 * single Retrofit service with lenient Gson and a three-second call timeout. retrieve then
 * enqueues the post with a "token "-prefixed credential and a user agent, and the result reaches
 * the caller only through the supplied callback.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmzcollector

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class KMZFlightCollectorPosterRetriever {
    var urlStr: String = "https://www.flightmaps.example/"
    private val service: KMZFlightCollectorPostService

    init {
        val gsonBuilder = GsonBuilder()
        val gson = gsonBuilder.setLenient().create()
        // callTimeout limits the entire call, including connecting, sending and reading the body,
        // so a slow server fails after three seconds in total.
        val okClient =  OkHttpClient.Builder()
            .callTimeout(3, TimeUnit.SECONDS)
            .build()
        service = Retrofit.Builder()
            .baseUrl(MMEFileUtilities.serviceURL("https://www.flightmaps.example/"))
            .client(okClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(KMZFlightCollectorPostService::class.java)
    }

    /**
     * Returns at once without blocking; success or failure, including a timeout, is reported only
     * to callback.
     */
    fun retrieve(token: String, post: KMZFlightInfo, callback: Callback<Void?>, appVersionInit: String) {
        service
            .postFlightInfo("token $token",
                post,
                MMEFileUtilities.getUserAgent(appVersionInit))
            .enqueue(callback)
    }
}
