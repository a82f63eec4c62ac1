/*
 * Builds a Retrofit client for the deleted mission plan UUID endpoint, with Gson parsing and a
 * three-second call timeout. The base URL comes from MMEFileUtilities.serviceURL. retrieve
 * enqueues one asynchronous call and hands the result to the caller's callback on completion.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanuuidpuller

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class DeletedMissionPlanUUIDsRetriever() {
    var urlStr : String = "https://www.flightplanner.example/"
    private val service: DeletedMissionPlanUUIDsService

    init {
        // callTimeout bounds the whole call, so a request still running after three seconds goes
        // to the callback's onFailure.
        val client = OkHttpClient.Builder()
                .callTimeout(3, TimeUnit.SECONDS) // Default to three Seconds
                .build()


        // Create Retrofit
        
        val retrofit = Retrofit.Builder().baseUrl(MMEFileUtilities.serviceURL("https://www.flightplanner.example/")).addConverterFactory(GsonConverterFactory.create()).client(client).build()

        // Instance of Service
        service = retrofit.create(DeletedMissionPlanUUIDsService::class.java)
    }

    /**
     * Each call builds a fresh request, so a retriever instance can be reused.
     */
    fun retrieve(token: String, callback: Callback<List<MissionPlanUUIDPullInfo>>, appVersionInit: String) {
        // Make Async Network Call
        val authToken = "token $token"
        val call = service.retrieveBalance(authToken, MMEFileUtilities.getUserAgent(appVersionInit))
        call.enqueue(callback)
    }
}
