/*
 * Validates DroneLogBook credentials by handing a Retrofit callback to DLBLoginRetriever and
 * turning the outcome into a nullable message, where null means the account was accepted.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class DroneLogBookLogin {
    fun login(urlStr: String, email:String, psswd: String, completionHandler: (errorMessage: String?)->Unit) {

        val httpCallback = object : Callback<String>{
            override fun onFailure(call: Call<String>, t: Throwable) {
                Timber.tag("TESTING").d("FlightCollectorPoster failed: ")
                completionHandler("Log in failed")
            }
            override fun onResponse(
                call: Call<String>,
                response: Response<String>){
                // Retrofit fills body() only for successful responses, so an HTTP error such as
                // 401 reaches the "Response Unkown" branch rather than "Response 400".
                if (response.body() != null) {
                    if (response.code() == 200) {

                        completionHandler(null)
                    } else {
                        completionHandler("Response 400")
                    }
                } else {
                    completionHandler("Response Unkown")
                }
            }
        }
        val webServices = DLBLoginRetriever()
        // Exceptions thrown synchronously while the request is built, such as from a malformed
        // URL, are reported as an invalid input URL.
        try {
            webServices.retrieve(urlStr, email, psswd, httpCallback)
        }
        catch (e: Exception){
            completionHandler("Invalid input URL")
        }



    }
}
