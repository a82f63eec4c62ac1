/*
 * Uploads CSV text as a hand-assembled multipart form and suspends until the HTTP callback reports
 * the outcome. post builds the body with makePostBody and passes it, with the token and base URL,
 * to AirDataPosterRetriever. It resumes with null when the response body contains "success" and
 * with an MMEError otherwise.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class AirDataPoster {
    suspend fun post(
        fileDataStr: String,
        token: String,
        path: String,
        url: String,
        baseUrl: String
    ) =

        suspendCancellableCoroutine<MMEError?> {cont ->
            val callback = object : Callback<String?> {

                // Transport-level failures map to OK_HTTP_FAILURE. Every isActive check stops the
                // callback from resuming a continuation that was already cancelled or completed.
                override fun onFailure(call: Call<String?>, throwable: Throwable) {
                    Timber.tag("TESTING").d("FlightCollectorPoster failed: ")
                    if (cont.isActive) {
                        cont.resume(MMEError(MMEErrorCode.OK_HTTP_FAILURE))
                    }
                }

                // Only the body text decides the result, not the HTTP status. A null body and a
                // body without "success" both give UNKNOWN_ERROR.
                override fun onResponse(call: Call<String?>, response: Response<String?>) {
                    val responseAsString = response.body()
                    if (responseAsString != null) {
                        if (responseAsString.contains("success")) {
                            if (cont.isActive) {
                                cont.resume(null)
                            }
                            return
                        } else {
                            if (cont.isActive) {
                                cont.resume(MMEError(MMEErrorCode.UNKNOWN_ERROR))
                            }
                            return
                        }
                    } else {
                        if (cont.isActive) {
                            cont.resume(MMEError(MMEErrorCode.UNKNOWN_ERROR))
                        }
                        return
                    }
                }
            }
            val postBody = makePostBody(token, path, fileDataStr)
            val flightCollectionPosterRetriever = AirDataPosterRetriever()
            flightCollectionPosterRetriever.retrieve(token, postBody, callback, baseUrl)
        }

    /**
     * Produces three form-data parts, usertoken, file and submit, each opened by the same boundary
     * line, with the last boundary closed by a trailing "--". The file part names the upload after
     * path and declares it text/csv. fileDataStr is inserted unchanged, so it must not contain the
     * boundary line itself.
     */
    fun makePostBody(token: String, path: String, fileDataStr: String): String {
        var postBody = ""
        postBody += "\r\n------WebKitFormBoundarytkQpB0dIPwQBX1Ss\r\n"
        postBody += "Content-Disposition: form-data; name=\"usertoken\"\r\n"
        postBody += "\n$token"
        postBody += "\r\n------WebKitFormBoundarytkQpB0dIPwQBX1Ss\r\n"
        postBody += "Content-Disposition: form-data; name=\"file\"; filename=\"$path\"\r\n"
        postBody += "Content-Type: text/csv\r\n\r\n"
        postBody += fileDataStr
        postBody += "\r\n"
        postBody += "\r\n------WebKitFormBoundarytkQpB0dIPwQBX1Ss\r\n"
        postBody += "Content-Disposition: form-data; name=\"submit\"\r\n"
        postBody += "\r\nUpload"
        postBody += "\r\n------WebKitFormBoundarytkQpB0dIPwQBX1Ss--\r\n"
        return postBody
    }
}
