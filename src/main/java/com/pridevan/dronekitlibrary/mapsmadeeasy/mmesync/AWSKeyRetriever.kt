/*
 * Builds one Retrofit service when the object is constructed and uses it to fetch key info
 * asynchronously. The init block sets up a lenient Gson converter and an OkHttp client with a
 * three-second call timeout, then creates the service. Callers then use retrieve, which sends the
 * token and a user agent and reports the outcome through the caller's callback.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The AWSKeyRetriever class exposes methods for retrieving a Key for connecting to AWS
 */
class AWSKeyRetriever() {

    var urlStr: String = "https://www.backend-service.example/"
    private val service: AWSKeyService

    init {
        val gson = GsonBuilder().setLenient().create()

        // callTimeout limits the whole call, so a response slower than three seconds reaches the
        // callback's onFailure.
        val myOkHttpClient = OkHttpClient.Builder().callTimeout(3, TimeUnit.SECONDS).build()

        val retrofit = Retrofit.Builder()
                .baseUrl(MMEFileUtilities.serviceURL("https://www.backend-service.example/"))
                .client(myOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()

        service = retrofit.create(AWSKeyService::class.java)
    }

    fun retrieve(token: String, callback: Callback<AWSKeyInfo>, appVersionInit: String): Call<AWSKeyInfo> {
        // The token is sent with a "token " prefix in front of it.
        val call: Call<AWSKeyInfo> = service.retrieveAWSKey("token $token", MMEFileUtilities.getUserAgent(appVersionInit))
        // enqueue returns at once and runs the request in the background. The returned Call lets
        // the caller cancel it.
        call.enqueue(callback)
        return call
    }
}
