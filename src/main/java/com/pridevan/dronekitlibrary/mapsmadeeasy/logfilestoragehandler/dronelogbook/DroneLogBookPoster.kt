/*
 * Sends a flight log CSV and login credentials to a remote endpoint as a hand-built multipart form
 * body, then reduces the HTTP outcome to an error string, or null on success. In both postSuspend
 * and the private post, makePostBody builds the body and a Retrofit Callback is handed with it to
 * DLBPostRetreiver. The callback then maps the response. postSuspend turns that callback into a
 * suspending call that returns the mapped value, while post passes the same value to a completion
 * lambda.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import kotlin.coroutines.resume

class DroneLogBookPoster {

    suspend fun postSuspend(fileDataStr: String, email: String, password: String, urlStr: String): String? {
        return withContext(Dispatchers.IO) {
            // The coroutine stays suspended until one of the callback methods below resumes it
            // with the mapped result.
            suspendCancellableCoroutine<String?> {
                cont ->
                    val callback = object: Callback<String> {
                        override fun onFailure(call: Call<String>, t: Throwable) {
                            // Any transport failure becomes the fixed text "Response 400",
                            // whatever the throwable was. The isActive check skips resuming a
                            // coroutine that was already cancelled or resumed.
                            if (cont.isActive) cont.resume("Response 400")
                        }

                        override fun onResponse(call: Call<String>, response: Response<String>) {
                            // Retrofit leaves body() null for non-2xx codes, so a 500 ends up as
                            // "no response". "response not 200" only covers codes such as 201 that
                            // still carry a body.
                            val error = if (response.body() != null) {
                                when (response.code()) {
                                    200 -> null
                                    else -> "response not 200"
                                }
                            }
                            else {
                                "no response"
                            }
                            if (cont.isActive) cont.resume(error)
                        }
                    }

                    DLBPostRetreiver().retrieve(
                            urlStr,
                            email,
                            password,
                            makePostBody(
                                    email,
                                    password,
                                    fileDataStr),
                            callback)
            }
        }
    }

    /**
     * Callback-style counterpart of postSuspend with the same result mapping, except that the
     * failure branch also writes a debug log line.
     */
    private fun post(fileData: String, email: String, password: String, url: String, completionHandler: ((String?) -> Unit)) {

        val postResponseListener = object: Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                Timber.tag("TESTING").d("FlightCollectorPoster failed: ")
                completionHandler("Response 400")
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                if (response.body() != null) {

                    when (response.code()) {
                        200 -> {
                            completionHandler(null)
                        }
                            else -> {
                                completionHandler("response not 200")
                            }
                    }
                }
                else {
                    completionHandler("no response")
                }
            }
        }

        DLBPostRetreiver().retrieve(
                url,
                email,
                password,
                makePostBody(
                        email,
                        password,
                        fileData),
                postResponseListener)
    }

    private fun cancel(unit: Unit) {

    }

    /**
     * Parts are separated by the literal boundary "boundary", so the request's Content-Type must
     * name that boundary and the data must not contain "--boundary". The fields are login,
     * password, a CSV file part named data, and submit with the value Upload.
     */
    internal fun makePostBody(login: String, password: String, data: String): String {
        var postBody = ""

        postBody += "\r\n--boundary\r\n"
        postBody += "Content-Disposition: form-data; " + "name=\"login\"\r\n\n"
        postBody += login

        postBody += "\r\n--boundary\r\n"
        postBody += "Content-Disposition: form-data; " + "name=\"password\"\r\n\n"
        postBody += password

        postBody += "\r\n--boundary\r\n"
        postBody += "Content-Disposition: form-data; " + "name=\"data\"; filename=\"MapPilotPro.CSV\"\r\n"
        postBody += "Content-Type: text/csv\r\n"
        postBody += "\r\n"
        postBody += data

        postBody += "\r\n--boundary\r\n"
        postBody += "Content-Disposition: form-data; " + "name=\"submit\"\r\n"
        postBody += "\r\nUpload"

        postBody += "\r\n--boundary--\r\n"

        return postBody
    }
}
