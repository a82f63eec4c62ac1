/*
 * Fetches a single boundary group by UUID through a Retrofit service that parses JSON with Gson,
 * and passes the result to the caller's callback.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MMEGroupRetriever {

    /**
     * Each retriever instance builds its own service, and the OkHttp call timeout limits each
     * whole request to three seconds.
     */
    private val service: MMEGroupService = Retrofit.Builder()
        .baseUrl(MMEFileUtilities.serviceURL("https://www.boundary-host.example/")).client(
            OkHttpClient.Builder()
                .callTimeout(3, TimeUnit.SECONDS)
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(MMEGroupService::class.java)

    fun retrieveGroup(
        token: String,
        groupUUID: String,
        callback: Callback<MMEBoundaryGroup>,
        appVersionInit: String
    ) {
        // The token is sent with a "token " prefix, and the user agent is built from
        // appVersionInit.
        val call = service.retrieveMMEGroup(
            "token $token",
            groupUUID, MMEFileUtilities.getUserAgent(appVersionInit)
        )
        // Returns right away; Retrofit calls the callback later.
        call.enqueue(callback)
    }
}
