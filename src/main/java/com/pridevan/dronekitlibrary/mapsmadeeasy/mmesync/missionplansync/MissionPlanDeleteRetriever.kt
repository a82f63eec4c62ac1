/*
 * Wraps the Retrofit service for the mission plan deletion endpoint. The service is built once in
 * init, so its base URL comes from urlStr's initial value and later changes to urlStr have no
 * effect. retrieve adds the "token " auth prefix and a user agent, then runs the call
 * asynchronously and reports through the given callback.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class MissionPlanDeleteRetriever {

    var urlStr = "https://www.planner.example/"
    private val service: MissionPlanDeleteService
    init {
        // The three-second limit covers the whole call; when it is exceeded the callback's
        // onFailure runs.
        val client = OkHttpClient.Builder()
            .callTimeout(3, TimeUnit.SECONDS)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(MMEFileUtilities.serviceURL(urlStr))
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()

        service = retrofit.create(MissionPlanDeleteService::class.java)
    }


    fun retrieve(deletedUUIDS: Map<String, List<String>>, token: String, callback: Callback<Any> , appVersionInit: String) {
        val call = service.retrieveDeletion("token $token", deletedUUIDS,
            MMEFileUtilities.getUserAgent(appVersionInit))
        call.enqueue(callback)
    }

}
