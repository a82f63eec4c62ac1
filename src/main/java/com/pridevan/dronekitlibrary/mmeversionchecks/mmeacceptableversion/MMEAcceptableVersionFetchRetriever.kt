/*
 * Builds a Retrofit client for each instance, with a three-second total call timeout and Gson
 * decoding. It uses that client to enqueue the last-acceptable-build-date request.
 * MMELastAcceptableBuildDateInfo is parsed from the response.
 */
package com.pridevan.dronekitlibrary.mmeversionchecks.mmeacceptableversion

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MMEAcceptableVersionFetchRetriever {

    var urlStr = "https://www.vendor.example/"


    private val service: MMEAcceptableVersionFetchService

    init {
        val client = OkHttpClient.Builder()
            .callTimeout(3, TimeUnit.SECONDS)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(MMEFileUtilities.serviceURL("https://www.vendor.example/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        service = retrofit.create(MMEAcceptableVersionFetchService::class.java)
    }

    fun retrieve(callback: Callback<MMELastAcceptableBuildDateInfo>, version: String) {
        // The version is not sent as given; only the value MMEFileUtilities.getUserAgent builds
        // from it reaches retrieveVersion, and the callback fires once the call finishes or fails.
        service.retrieveVersion(MMEFileUtilities.getUserAgent(version)).enqueue(callback)
    }


}
