/*
 * Sends a log post through Retrofit by building a plain-string client for the given base URL,
 * creating the DLBPosterService proxy and queuing postDLBLog asynchronously.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class DLBPostRetreiver {
    fun retrieve(urlStr: String, email: String, password: String, post:String, callback: Callback<String>): Call<String>{
        val gson = Retrofit.Builder()
            .baseUrl(urlStr)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
        val jsonPostService: DLBPosterService = gson.create(DLBPosterService::class.java)

        var jsonObj: Call<String> = jsonPostService.postDLBLog(email, password, post)
        // The request runs off the calling thread, its result goes to the callback, and the
        // returned Call can still be cancelled.
        jsonObj.enqueue(callback)
        return jsonObj
    }
}
