/*
 * Requests the list of boundary groups with Retrofit and Gson; MMEBoundaryGroupsFetch supplies the
 * callback and wraps it in a coroutine.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MMEGroupsRetriever {
    /**
     * Configured the same way as MMEGroupRetriever, with a three-second limit on each call.
     */
    private val service: MMEGroupsService = Retrofit.Builder()
        .baseUrl(MMEFileUtilities.serviceURL("https://www.boundary-host.example/")).client(
            OkHttpClient.Builder()
                .callTimeout(3, TimeUnit.SECONDS)
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(MMEGroupsService::class.java)

    /**
     * Enqueues the call without blocking, which is why fetchGroups stays suspended until the
     * callback resumes it.
     */
    fun retrieve(token: String, callback: Callback<MMEBoundaryGroups>, appVersionInit: String) {
        val call = service.retrieveMMEBoundaryGroups(
            "token $token",
            MMEFileUtilities.getUserAgent(appVersionInit)
        )
        call.enqueue(callback)
    }
}
