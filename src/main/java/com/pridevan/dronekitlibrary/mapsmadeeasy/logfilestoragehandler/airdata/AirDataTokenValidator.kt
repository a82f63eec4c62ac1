/*
 * Asks the server, through AirDataTokenValidatorRetriever, whether a token is valid and reports
 * through completionHandler instead of suspending. A transport failure gives "Failure" and false,
 * and a null body gives null and false. Only a body containing "success" gives true.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AirDataTokenValidator {
    fun validate(tokenInit: String, completionHandler: (errorMsgStr: String?, tokenIsGoodBool: Boolean) -> Unit)
    {
        val callback = object : Callback<String?> {

            override fun onFailure(call: Call<String?>, throwable: Throwable) {
                completionHandler("Failure", false)
            }

            // Status codes are not inspected; only the body text decides the result.
            override fun onResponse(call: Call<String?>, response: Response<String?>) {
                val responseAsString = response.body()
                if (responseAsString == null) {
                    completionHandler(null, false)
                    return
                }

                completionHandler(null, responseAsString.contains("success"))
                return
            }
        }
        val airDataTokenValidatorRetriever = AirDataTokenValidatorRetriever()
        airDataTokenValidatorRetriever.retrieve(tokenInit, callback)
    }
}
