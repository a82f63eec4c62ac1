/*
 * Builds a Retrofit client that uses Gson for conversion and an OkHttp call timeout of three
 * seconds, then sends the UUID pull request asynchronously. The caller supplies a token, an app
 * version for the user agent and a callback that receives the result.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanuuidpuller

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class MissionPlanUUIDsRetriever {

    var urlStr = "https://www.sync-service.example/"
    private val service: MissionPlanUUIDsService

    init {
        // callTimeout limits the whole call, including connecting, writing and reading, to three
        // seconds; the callback's failure path handles a call that runs past it.
        val client = OkHttpClient.Builder().callTimeout(3L, TimeUnit.SECONDS).build()
        service = Retrofit.Builder()
            .baseUrl(MMEFileUtilities.serviceURL("https://www.sync-service.example/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(MissionPlanUUIDsService::class.java)
    }

    fun retrieve(token: String, callback: Callback<List<MissionPlanUUIDPullInfo>>, appVersionInit: String) {
        // The token is sent with a "token " prefix, and enqueue returns at once, so the response
        // or failure reaches the callback later.
        service.retrieveBalance("token $token", MMEFileUtilities.getUserAgent(appVersionInit)).enqueue(callback)
    }
}
