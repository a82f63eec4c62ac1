/*
 * Checks a user's token against the AirData service. retrieve returns at once, and the answer,
 * read as a plain string, reaches only the callback.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata

import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class AirDataTokenValidatorRetriever {
    private val service: AirDataTokenValidatorService = Retrofit.Builder()
        .baseUrl(AirData.baseURL)
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()
        .create(AirDataTokenValidatorService::class.java)

    fun retrieve(token: String, callback: Callback<String?>) {
        // The app key is sent along with every token check.
        service.validateToken(AirData.appKey, token).enqueue(callback)
    }
}
