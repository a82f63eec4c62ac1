/*
 * Posts an ElevatorSourcePost with position and user identity to the elevation server and receives
 * ElevatorSessionData asynchronously. The client is set up as for polling, with a 30-second call
 * timeout, Gson conversion and a base URL fixed at construction. retrieve queues the request and
 * returns the Call, so the caller keeps it to cancel it.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ElevatorServerUpdateHomePointRetriever {
    private val service: ElevatorServerUpdateHomePointService
    /**
     * Takes effect only if set before init runs, which here is at construction; later changes do
     * not alter the client.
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

        service = retrofit.create(ElevatorServerUpdateHomePointService::class.java)
    }

    fun retrieve(
        token: String, data: ElevatorSourcePost,
        callback: Callback<ElevatorSessionData>, appVersionInit: String
    ): Call<ElevatorSessionData> {
        val tok = "Token $token"
        val call: Call<ElevatorSessionData> = service.retrieveSessionData(tok, MMEFileUtilities.getUserAgent(appVersionInit), data)
        call.enqueue(callback)
        // The returned Call is already queued, and Retrofit does not allow a second enqueue or
        // execute on it; use cancel, or clone for a retry.
        return call
    }
}
