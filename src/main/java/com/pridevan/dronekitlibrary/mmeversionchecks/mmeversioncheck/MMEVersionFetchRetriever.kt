/*
 * Builds a Retrofit client per instance with a Gson converter and a short call timeout, then
 * enqueues the version request with a user agent derived from the app version.
 */
package com.pridevan.dronekitlibrary.mmeversionchecks.mmeversioncheck

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MMEVersionFetchRetriever {

    var urlStr = "https://www.version-host.example/"
    private val service: MMEVersionFetchService

    init {

        // callTimeout bounds the whole call, from connecting to reading the body, and a call that
        // runs past three seconds is reported through onFailure.
        val okHttpClient = OkHttpClient.Builder()
            .callTimeout(3, TimeUnit.SECONDS)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(MMEFileUtilities.serviceURL("https://www.version-host.example/"))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        service = retrofit.create(MMEVersionFetchService::class.java)
    }

    /**
     * enqueue returns at once, and the result arrives later through the given callback.
     */
    fun retrieve(callback: Callback<MMELatestVersionInfo>, appVersionStr: String) {
        service.retrieveVersion(MMEFileUtilities.getUserAgent(appVersionStr))
            .enqueue(callback)
    }

}
