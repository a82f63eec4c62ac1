/*
 * Builds a Retrofit client for MissionPlanPostService when it is constructed, then uses it to send
 * one mission plan with an auth header and a user agent. Each instance creates its own OkHttp
 * client. The result goes to the caller's callback instead of being returned.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanposter

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class MissionPlanPostRetriever {

    var urlStr = "https://www.flightplans.example/"
    private val service: MissionPlanPostService

    // Setup retrofit
    init {
        // Lenient parsing lets Gson accept JSON that is not strictly well formed.
        val gson = GsonBuilder().setLenient().create()
        // The 3-second limit covers the whole call, from connecting to reading the body; going
        // past it leads to onFailure.
        val okHttpClient = OkHttpClient.Builder().callTimeout(3, TimeUnit.SECONDS).build()
        val retrofit = Retrofit.Builder()
            .baseUrl(MMEFileUtilities.serviceURL("https://www.flightplans.example/"))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        service = retrofit.create(MissionPlanPostService::class.java)
    }

    // Post the plan to the server
    fun retrieve(
        token: String,
        post: MissionPlanPost,
        callback: retrofit2.Callback<Void>,
        appVersionInit: String
    ) {
        // The token is sent with a "token " prefix, and enqueue runs the call asynchronously, so
        // this method returns before any response arrives.
        service.postMissionPlanPost("token $token", post, MMEFileUtilities.getUserAgent(appVersionInit)).enqueue(callback)

    }
}
