/*
 * Builds a Retrofit client for the elevation polygon endpoint once per instance and enqueues
 * polygon posts on it, returning each Call so callers can cancel it.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ElevatorPolygonCheckRetriever {

    private val service: ElevatorPolygonCheckService
    var urlStr = "https://elevation.mapservice.example/api/"

    /**
     * urlStr is read here, so it must stay declared above this block; assigning it later does not
     * redirect the already built service.
     */
    init {
        val httpClient = OkHttpClient.Builder()
            .callTimeout(30, TimeUnit.SECONDS)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(MMEFileUtilities.serviceURL(urlStr))
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        service = retrofit.create(ElevatorPolygonCheckService::class.java)
    }
    fun retrieve(token: String, data: ElevatorPolygonPost, callback: Callback<ElevatorPolygonReturnData>, appVersionInit: String): Call<ElevatorPolygonReturnData> {

        // The token is sent with a "Token " prefix; enqueue returns at once and the result arrives
        // through callback.
        val call = service.retrieveSessionData("Token $token", MMEFileUtilities.getUserAgent(appVersionInit), data)
        call.enqueue(callback)
        return call
    }
}
