/*
 * Fetches one mission plan over HTTP through a Retrofit service built once at construction. Gson
 * parses each response into MissionPlanPull, which is handed to the caller's callback.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanpuller

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MissionPlanInfoRetriever {

    private var urlStr: String = "https://www.planner.example/"
    private val service: MissionPlanInfoService

    init {
        // callTimeout limits the whole call to 3 seconds; after that the callback's onFailure gets
        // the error.
        val client: OkHttpClient = OkHttpClient.Builder()
            .callTimeout(3, TimeUnit.SECONDS)
            .build()

        service = Retrofit.Builder()
            .baseUrl(MMEFileUtilities.serviceURL("https://www.planner.example/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(MissionPlanInfoService::class.java)

    }

    public fun retrieve(token: String, missionPlanUUID: String, callback: Callback<MissionPlanPull>, appVersionInit: String) {
        // The token is sent with a literal "token " prefix, and enqueue returns at once while the
        // result comes later on the callback.
        service.retrieveBalance("token " + token, missionPlanUUID, MMEFileUtilities.getUserAgent(appVersionInit))
            .enqueue(callback)
    }

    fun getUrlStr(): String {
        return urlStr
    }

    /**
     * Only the stored string changes here, because the service built in init keeps the base URL it
     * had then.
     */
    fun setUrlStr(urlStr: String) {
        this.urlStr = urlStr
    }

}
