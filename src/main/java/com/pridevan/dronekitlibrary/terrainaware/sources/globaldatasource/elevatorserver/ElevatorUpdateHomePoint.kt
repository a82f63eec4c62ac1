/*
 * Sends the drone's home location to the elevator server and suspends until the server replies,
 * turning the Retrofit callback into a nullable ElevatorSessionData result. An HTTP 200 resumes
 * with the parsed body. Any other status or a transport failure resumes with null. An error body
 * that mentions "Invalid token" also marks the account's token as invalid. Cancelling the
 * coroutine cancels the network call.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.io.readText
import kotlin.text.contains
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class ElevatorUpdateHomePoint {
    var elevatorServerUpdateHomePointRetriever = ElevatorServerUpdateHomePointRetriever()

    suspend fun updateHomePointOnElevatorServer(
        location: MMELocation,
        token: String,
        sourceInternalName: String,
        callType: String
    ): ElevatorSessionData? {
        return suspendCancellableCoroutine { continuation ->
            Timber.tag("TESTINGPREMIUM").d("updateHomePointOnElevatorServer UPDATE STARTED")
            val retrieveCallback = object : Callback<ElevatorSessionData> {
                override fun onResponse(
                    call: Call<ElevatorSessionData>,
                    response: Response<ElevatorSessionData>
                ) {
                    // Only exactly 200 counts as success, so other 2xx codes also take this null
                    // path.
                    if (response.code() != 200) {

                        Timber.tag("TESTINGPREMIUM").d("updateHomePointOnElevatorServer failed: ${response.code()}")
                        response.errorBody()?.let {
                            // readText consumes the error stream, so the body is read once into
                            // this string and checked from there.
                            val errorBodyString = it.charStream().readText()
                            Timber.tag("TESTING").d(errorBodyString)
                            if (errorBodyString.contains("Invalid token")) {
                                MMEAccountManager.getInstance().tokenIsInvalid()
                                continuation.resume(null)
                            } else {
                                continuation.resume(null)
                            }
                        } ?: continuation.resume(null)
                        // Without this return, execution would fall through to a second resume,
                        // which a continuation does not allow.
                        return
                    }
                    // On a 200 the body can still be null if it was empty, so callers may get null
                    // here too.
                    val sessionData = response.body()
                    continuation.resume(sessionData)
                }

                override fun onFailure(call: Call<ElevatorSessionData>, t: Throwable) {
                    continuation.resume(null)
                }
            }

            // Falls back to "MapPilot" when the package has no version name
            val packageInfo = MMEApplication.getInstance().packageManager
                .getPackageInfo(MMEApplication.getInstance().packageName, 0)
            val version = packageInfo.versionName ?: "MapPilot"
            val socketSourcePost = ElevatorSourcePost(
                location.latitude,
                location.longitude,
                sourceInternalName,
                callType
            )
            val call = elevatorServerUpdateHomePointRetriever.retrieve(token, socketSourcePost, retrieveCallback, version)

            // The Call returned by retrieve is kept here so that cancelling the coroutine also
            // aborts the request.
            continuation.invokeOnCancellation { call.cancel() }
        }
    }

}
