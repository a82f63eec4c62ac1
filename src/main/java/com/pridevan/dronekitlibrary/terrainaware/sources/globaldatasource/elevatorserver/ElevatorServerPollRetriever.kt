/*
 * Builds a Retrofit client with a 30-second call timeout and Gson conversion, then sends poll
 * requests to the elevation server asynchronously. retrieve adds the Token prefix and a user agent
 * to each request, queues it on the caller's callback, and stores the request in the public call
 * field so another object can cancel it.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class ElevatorServerPollRetriever {
    private val service: ElevatorServerPollService
    /**
     * Holds only the most recent request, because each retrieve overwrites it; cancelling it
     * reaches only the latest poll.
     */
    var call: Call<ElevatorSessionData>? = null
    /**
     * Read once by init, since property initializers run before the init block that follows them;
     * a later assignment does not change the base URL already built.
     */
    var urlStr = "https://elevation.example/api/"

    init {
        val okHttpClient = OkHttpClient.Builder()
            .callTimeout(30, TimeUnit.SECONDS)
            .build()

        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(MMEFileUtilities.serviceURL(urlStr))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        service = retrofit.create(ElevatorServerPollService::class.java)
    }

    fun retrieve(
        token: String,
        data: ElevatorServerPollInfo,
        callback: Callback<ElevatorSessionData>,
        appVersionInit: String
    ) {
        // A token abc becomes "Token abc".
        val tok = "Token $token"
        call = service.retirevePollService(tok, MMEFileUtilities.getUserAgent(appVersionInit), data)
        call?.enqueue(callback)
    }
}
