/*
 * Sends an asynchronous point-balance request for a token and hands the outcome to the caller's
 * Retrofit callback. Each instance builds its own OkHttp client with a three-second call timeout.
 * It also builds a Retrofit service that parses the reply with Gson into MMEPointBalance.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MMEPointBalanceRetriever {
    private val service: MMPointBalanceService
    var urlStr: String = "https://www.mapping-service.example/"

    init {
        val clientBuilder = OkHttpClient.Builder()
        // The timeout covers the whole call. A slow reply ends in the callback's onFailure rather
        // than blocking.
        clientBuilder.callTimeout(3, TimeUnit.SECONDS)
        val client = clientBuilder.build()
        val retrofit = Retrofit.Builder().baseUrl(MMEFileUtilities.serviceURL("https://www.mapping-service.example/")).client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        service = retrofit.create(MMPointBalanceService::class.java)
    }
    fun retrieve(token:String, callback: Callback<MMEPointBalance>, appVersionInit:String){
        // The token is sent with a "token " prefix. enqueue returns at once, and Retrofit calls
        // the callback later.
        service.retrieveBalance("token $token", MMEFileUtilities.getUserAgent(appVersionInit)).enqueue(callback)
    }
}
