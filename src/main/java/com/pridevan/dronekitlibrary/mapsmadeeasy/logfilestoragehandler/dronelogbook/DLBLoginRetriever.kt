package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class DLBLoginRetriever {
    fun retrieve(urlStr: String, email: String, password: String, callback: Callback<String>): Call<String> {
        // Built per call, because the server is the default one or the user's own URL.
        val retrofit = Retrofit.Builder()
            .baseUrl(urlStr)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
        val call = retrofit.create(DLBLoginService::class.java).dlbLogin(email, password)
        call.enqueue(callback)
        return call
    }
}
