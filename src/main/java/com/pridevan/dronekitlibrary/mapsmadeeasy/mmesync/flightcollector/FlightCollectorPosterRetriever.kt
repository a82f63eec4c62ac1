/*
 * Builds a Retrofit service at construction and uses it to enqueue a single flight post. The init
 * block sets a lenient Gson converter and an OkHttp client whose whole call must finish within
 * three seconds, with the base URL passed through MMEFileUtilities.serviceURL. retrieve prefixes
 * the token with "token " and hands the asynchronous result to the caller's callback.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightcollector

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class FlightCollectorPosterRetriever {
    private val service: FlightCollectorPostService
    var urlStr: String = "https://www.flightsync.example/"

    fun retrieve(
        token: String,
        post: FlightInfo,
        callback: Callback<Void>,
        appVersionInit: String
    ) {
        val call = service.postFlightInfo(
            "token $token", post, MMEFileUtilities.getUserAgent(appVersionInit)
        )
        // Returns at once; the outcome arrives later through onResponse or onFailure of the given
        // callback.
        call.enqueue(callback)
    }

    /**
     * Runs at construction and assigns service, which is declared without an initializer.
     */
    init {
        val gson = GsonBuilder()
            .setLenient()
            .create()

        val okHttpClient = OkHttpClient.Builder()
            .callTimeout(3, TimeUnit.SECONDS)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(MMEFileUtilities.serviceURL("https://www.flightsync.example/"))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        service = retrofit.create(FlightCollectorPostService::class.java)
    }
}
