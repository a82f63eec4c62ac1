/*
 * Turns one callback-based HTTP poll of the elevator server into a suspending call that yields a
 * PollFetchReturn. poll builds an ElevatorServerPollInfo from the location, leaf and session id.
 * It hands that, a callback and the app version name to ElevatorServerPollRetriever, then suspends
 * until the callback resumes it. The callback maps the status code onto a TilePollStatus: 200
 * means the tile exists, 403 means it is still processing with an optional wait in seconds, and
 * 404 means it is missing. Any other code, or a transport failure, gives a null status plus an
 * MMEError. Every branch resumes through tryResume and completeResume, so a callback that arrives
 * after cancellation is dropped instead of throwing.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class ElevatorServerPollFetch {

    /**
     * Mutable, so a different retriever can be assigned before poll runs; poll reads it on each
     * call.
     */
    var elevatorServerPollRetriever = ElevatorServerPollRetriever()

    /**
     * The opt-in is required because tryResume and completeResume are internal coroutine APIs. The
     * result's third value is a wait in seconds, which is 0.0 everywhere except a 403 whose body
     * carries a number.
     */
    @OptIn(InternalCoroutinesApi::class)
    suspend fun poll(url: String, location: MMELocation, accessSessionId: String, leaf: String) : PollFetchReturn {
        return suspendCancellableCoroutine { continuation ->

            val callback = object : Callback<ElevatorSessionData> {

                override fun onResponse(call: Call<ElevatorSessionData>, response: Response<ElevatorSessionData>) {
                    if (response.code() == 200) {

                        Timber.tag("TESTINGPREMIUM").d("ElevatorServerPollFetch: RETURNED 200")
                        // A 200 reply carries no error and no wait.
                        val token = continuation.tryResume(PollFetchReturn(TilePollStatus.TILE_EXISTS, null, 0.0))
                        if (token != null) {
                            continuation.completeResume(token)
                        }


                    }
                    else if (response.code() == 403) {
                        // The error body can only be read once
                        val errorBody = response.errorBody()?.string()
                        // A 403 with no readable error body falls to the else branch below, which
                        // still reports processing but attaches an error.
                        if (errorBody != null) {
                            Timber.tag("TESTINGPREMIUM").d("Response is: $errorBody")
                            // Parsing into Map<String, Any> accepts any JSON object. Gson stores
                            // numbers in such a map as Double, which is why the cast below targets
                            // Double.
                            val typeToken = object : TypeToken<Map<String, Any>>() {}.type
                            // Malformed or non-object JSON yields null here instead of throwing,
                            // so it reaches the "unable read seconds" error branch.
                            val messageObj = try {
                                Gson().fromJson<Map<String, Any>>(errorBody, typeToken)
                            } catch (e: JsonParseException) {
                                null
                            }
                            // For example, a body of {"best_case_seconds": 12} gives 12.0, and the
                            // result is TILE_PROCESSING with a 12.0 wait. A missing key or a
                            // non-numeric value gives null.
                            val bestCaseWaitDouble = messageObj?.get("best_case_seconds") as? Double
                            if (bestCaseWaitDouble != null) {
                                val token = continuation.tryResume(PollFetchReturn(TilePollStatus.TILE_PROCESSING, null, bestCaseWaitDouble.toDouble()))
                                if (token != null) {
                                    continuation.completeResume(token)
                                }
                            } else {
                                // The status stays TILE_PROCESSING even though the wait could not
                                // be read, so the caller gets both a status and an error with a
                                // 0.0 wait.
                                val token = continuation.tryResume(PollFetchReturn(TilePollStatus.TILE_PROCESSING, MMEError(
                                        MMEErrorCode.POLLER_ASSMEBLY_ERROR,
                                        "Returned 403 - unable read seconds"
                                    ), 0.0))
                                if (token != null) {
                                    continuation.completeResume(token)
                                }
                            }
                        } else {
                            Timber.tag("TESTINGPREMIUM").d("ElevatorServerPollFetch: RETURNED 403")
                            val token = continuation.tryResume(PollFetchReturn(TilePollStatus.TILE_PROCESSING, MMEError(
                                    MMEErrorCode.POLLER_ASSMEBLY_ERROR,
                                    "Returned 403 - unable to parse body"
                                ), 0.0))
                            if (token != null) {
                                continuation.completeResume(token)
                            }
                        }
                    }
                    else if (response.code() == 404) {
                            // The 404 body is read only for logging; both branches return the same
                            // TILE_DOES_NOT_EXIST result.
                            val errorBody = response.errorBody()?.string()
                            if (errorBody != null) {
                                Timber.tag("TESTINGPREMIUM").d("ElevatorServerPollFetch: RETURNED 404: response is: $errorBody")
                                val token = continuation.tryResume(PollFetchReturn(TilePollStatus.TILE_DOES_NOT_EXIST, null, 0.0))
                                if (token != null) {
                                    continuation.completeResume(token)
                                }
                            } else {
                                Timber.tag("TESTINGPREMIUM").d("ElevatorServerPollFetch: RETURNED 404")
                                val token = continuation.tryResume(PollFetchReturn(TilePollStatus.TILE_DOES_NOT_EXIST, null, 0.0))
                                if (token != null) {
                                    continuation.completeResume(token)
                                }
                            }

                    }
                    else {
                        Timber.tag("TESTINGPREMIUM").d("ElevatorServerPollFetch: ${response.code()} SOME OTHER ERROR!")
                        // Any other code leaves the status null. For example, a 500 gives the
                        // message "A different response code 500".
                        val token = continuation.tryResume(PollFetchReturn(null, MMEError(MMEErrorCode.POLLER_ASSMEBLY_ERROR, "A different response code ${response.code()}"), 0.0))
                        if (token != null) {
                            continuation.completeResume(token)
                        }
                    }

                }

                // Called when no HTTP response was obtained. The error code separates this case
                // from the status-code errors above.
                override fun onFailure(call: Call<ElevatorSessionData>, t: Throwable) {
                    Timber.tag("TESTINGPREMIUM").d("ElevatorServerPollFetch failed: ${t}")
                    if (t.message != null) {
                        val token = continuation.tryResume(PollFetchReturn(
                                null,
                                MMEError(
                                    MMEErrorCode.POLLER_OK_HTTP_FAILURE,
                                    t.message!!),
                                0.0))
                        if (token != null) {
                            continuation.completeResume(token)
                        }
                    }
                    else {
                        val token = continuation.tryResume(PollFetchReturn(
                                null,
                                MMEError(
                                    MMEErrorCode.POLLER_OK_HTTP_FAILURE,
                                    "There is no error message"),
                                0.0))
                        if (token != null) {
                            continuation.completeResume(token)
                        }
                    }
                }

            }

            // Runs inside the suspend block on the caller's thread, before the request is sent.
            val packageInfo =
                MMEApplication.instance.packageManager.getPackageInfo(MMEApplication.instance.packageName, 0)
            // The version name is passed on to the retriever; when the package reports none, a
            // fixed name is used instead.
            val appVersion = packageInfo.versionName ?: "MapPilot"



            // The leaf argument fills the data_source_id slot of the request.
            val elevatorServerPollInfo = ElevatorServerPollInfo(location.latitude, location.longitude, leaf, accessSessionId)
            Timber.tag("TESTINGPREMIUM").d("ElevatorServerPoll: data info to retrieve: ${elevatorServerPollInfo}")
            // poll stays suspended until this callback fires; if it never fires, the coroutine
            // waits until it is cancelled.
            elevatorServerPollRetriever.retrieve(url, elevatorServerPollInfo, callback,appVersion)

        }
    }

}
