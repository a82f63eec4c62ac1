/*
 * Builds a Retrofit client for the elevation session endpoint and sends one asynchronous session
 * request per retrieve call. The service is created once per instance in init, with a 30-second
 * limit on each call. retrieve adds the token and user-agent headers before queuing the call.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource

import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorSessionData
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorSourcePost
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ElevatorServerSessionRetriever {

    /**
     * Read only while init builds the service, so changing it after construction does not redirect
     * requests.
     */
    var urlStr = "https://elevation.example/api/"

    private val service: ElevatorServerSessionService

    init {
        val client = OkHttpClient.Builder()
            .callTimeout(30, TimeUnit.SECONDS)
            .build()

        service = Retrofit.Builder()
            .baseUrl(MMEFileUtilities.serviceURL(urlStr))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ElevatorServerSessionService::class.java)
    }

    fun retrieve(
        token: String,
        data: ElevatorSourcePost,
        callback: Callback<ElevatorSessionData>,
        appVersionInit: String
    ) : Call<ElevatorSessionData> {
        val userAgent = MMEFileUtilities.getUserAgent(appVersionInit)
        val tokenHeader = "Token $token"
        val call = service.retrieveSessionData(
            tokenHeader,
            userAgent,
            data
        )
        // The call is both queued and returned, so the caller can cancel it.
        call.enqueue(callback)
        return call
    }

}
