/*
 * Builds a Retrofit client for the login-attempt service and sends login requests asynchronously.
 * The constructor sets up OkHttp with a three-second call timeout, Gson conversion and the
 * LoginAttemptService once; retrieve then queues a call whose result arrives only through the
 * supplied Callback.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class LoginAttemptRetriever {
    private val service: LoginAttemptService
    /**
     * Kotlin runs initializers in declaration order, so init reads this default value; assigning
     * urlStr after construction leaves the base URL unchanged.
     */
    var urlStr: String = "https://www.survey-portal.example/"
    init {
        val client = OkHttpClient.Builder()
                .callTimeout(3, TimeUnit.SECONDS)
                .build()
        val retrofit = Retrofit.Builder()
                .client(client)
                .baseUrl(MMEFileUtilities.serviceURL(urlStr))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        service = retrofit.create(LoginAttemptService::class.java)
    }

    fun retrieve(someData: Map<String, String>, callback: Callback<MMELoginInfo>, appVersionInit: String) {
        return service.retrieveLoginAttempt(someData, MMEFileUtilities.getUserAgent(appVersionInit)).enqueue(callback)
    }
}
