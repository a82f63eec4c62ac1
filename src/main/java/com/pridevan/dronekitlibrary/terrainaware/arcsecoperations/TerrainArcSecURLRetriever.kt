/*
 * Fetches a terrain tile URL string from a REST service asynchronously through Retrofit. The init
 * block builds one service instance per retriever. Each retrieve call sends one request whose body
 * is read as plain text and passed to the caller's Callback.
 */
package com.pridevan.dronekitlibrary.terrainaware.arcsecoperations

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class TerrainArcSecURLRetriever {
    private val service: TerrainArcSecURLService

    init {

        // Create a very simple REST adapter which points the  API endpoint.

        val client = OkHttpClient.Builder().callTimeout(15, TimeUnit.SECONDS).build()

        // The scalars converter lets the response body arrive as a raw String, and the 15-second
        // call timeout bounds each whole request.
        val retrofit = Retrofit.Builder()
            .baseUrl(MMEFileUtilities.serviceURL("https://terrain.example/api/"))
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()

        // Create an instance of the service interface.
        service = retrofit.create(TerrainArcSecURLService::class.java)
    }

    fun retrieve(token: String, latStr:String, lonStr: String, sourceID:String, sessionID:String,  callback: Callback<String>, appVersionInit: String): Call<String> {

        // The token is sent with a "token " prefix, and the user agent is built from
        // appVersionInit.
        val call = service.retrieveBalance(
            "token $token", MMEFileUtilities.getUserAgent(appVersionInit) , sourceID, latStr, lonStr,
            sessionID)

        call.enqueue(callback)

        // The call is returned so the caller can cancel it after it has been enqueued.
        return call
    }
}
