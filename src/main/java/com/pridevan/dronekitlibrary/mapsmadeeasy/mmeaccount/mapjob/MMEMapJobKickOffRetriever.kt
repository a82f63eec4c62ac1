/*
 * Sends a map job kick-off request through Retrofit and hands the raw text reply to a callback the
 * caller supplies. The constructor builds the HTTP client and service once. Each retrieve call
 * builds the user agent, creates a new call, stores it and enqueues it, so the result arrives
 * asynchronously.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import timber.log.Timber
import java.util.concurrent.TimeUnit

class MMEMapJobKickOffRetriever {
    /**
     * This is read only while init builds the service, so assigning a new value after construction
     * does not change where requests go.
     */
    var urlStr: String = "https://www.service.example/"
    private val service: MapJobKickOffService
    /**
     * Holds only the latest call, because each retrieve replaces it.
     */
    var call: Call<String>? = null

    init {
        val httpClient = OkHttpClient.Builder()
            .callTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .build()

        val gson = GsonBuilder()
            .setLenient()
            .create()

        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(MMEFileUtilities.serviceURL(urlStr))
            .client(httpClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        service = retrofit.create(MapJobKickOffService::class.java)
    }

    fun retrieve(
        token: String,
        callback: Callback<String>,
        appVersionInit: String,
        kickOffInfo: Map<String, Any>
    ) {
        val userAgent = MMEFileUtilities.getUserAgent(appVersionInit)
        Timber.tag("TESTINGDATATRANSFER").d("userAgent = $userAgent")
        call = service.postMapJobKickOff(
            "token $token", userAgent, kickOffInfo
        )
        call?.enqueue(callback)
    }
}
