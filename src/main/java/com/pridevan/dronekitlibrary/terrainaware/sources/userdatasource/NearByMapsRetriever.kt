/*
 * Builds a Retrofit client for the nearby-maps service and sends one asynchronous request per
 * retrieve call. Each instance creates its own OkHttp client with an 8-second whole-call timeout
 * and a Gson converter. retrieve formats the region center, enqueues the request with the given
 * callback and returns the Call so the caller can cancel it.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMapCollectionInfo
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NearByMapsRetriever {
    private val service:NearByMapsService
    init {
        val client = OkHttpClient.Builder()
            .callTimeout(8, TimeUnit.SECONDS)
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl(MMEFileUtilities.serviceURL("https://www.backend.example/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        service = retrofit.create<NearByMapsService>(NearByMapsService::class.java)
    }

    fun retrieve(token:String, region:MMELocationRegion, callback:Callback<UserMapCollectionInfo>, appVersionInit: String): Call<UserMapCollectionInfo> {
        val nwloc = region.center
        var formatString = "%.5f"
        // Locale.US keeps a dot as the decimal separator, and five decimals round, so 37.1234567
        // is sent as 37.12346.
        val latitude = String.format(Locale.US,formatString,nwloc.latitude)
        val longitude = String.format(Locale.US,formatString,nwloc.longitude)

        val call = service.retrieveNearByMaps(
            "token ${token}",
            latitude,
            longitude,
            MMEFileUtilities.getUserAgent(appVersionInit)
        )

        // enqueue starts the request without blocking and reports back through callback.
        call.enqueue(callback)
        return call
    }
}
