package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata

import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class AirDataPosterRetriever {
    private val service: AirDataPosterService = Retrofit.Builder()
        .baseUrl(AirData.baseURL)
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()
        .create(AirDataPosterService::class.java)

    /** Uploads the multipart postBody under the app key, the user's token and the app's version. */
    fun retrieve(token: String, postBody: String, callback: Callback<String?>, appVersion: String) {
        service.postAirData(AirData.appKey, token, "MapPilot", appVersion, postBody).enqueue(callback)
    }
}
