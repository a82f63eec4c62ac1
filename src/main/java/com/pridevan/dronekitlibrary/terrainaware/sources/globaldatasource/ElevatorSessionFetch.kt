/*
 * Turns the callback-based session request into a suspending call that returns a pair of session
 * data and MMEError. The callback maps each HTTP outcome to one pair, and the coroutine is resumed
 * at most once. Cancelling the coroutine cancels the queued network call.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorSessionData
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorSourcePost

import kotlin.io.readText

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class ElevatorSessionFetch {

    @OptIn(InternalCoroutinesApi::class)
    suspend fun getElevatorServerSession(location: MMELocation, token: String, sourceParam1 : String, sourceParam2: String) : Pair<ElevatorSessionData?, MMEError?> = suspendCancellableCoroutine<Pair<ElevatorSessionData?, MMEError?>> { cont ->

        val callBack = object : Callback<ElevatorSessionData> {

            override fun onResponse(call: Call<ElevatorSessionData>, response: Response<ElevatorSessionData>) {

                // Any status other than 200 is an error, even other 2xx codes. The error body text
                // decides which error is reported.
                if (response.code() != 200) {
                    Timber.tag("TESTINGPREMIUM").d("getElevatorServerSession failed: ${response.code()}")
                    val error = response.errorBody()
                    if (error != null) {
                        val errorStr = error.charStream().readText()
                        Timber.tag("TESTING").d(errorStr)
                        // Besides reporting INVALID_TOKEN, this tells the account manager that the
                        // stored token is no longer valid.
                        if (errorStr.contains("Invalid token")) {
                            //This is when they have a server token, but it's not valid
                            MMEAccountManager.getInstance().tokenIsInvalid()
                            // tryResume returns null when the coroutine was already resumed or
                            // cancelled, so a late callback is dropped instead of throwing.
                            cont.tryResume(Pair(null, MMEError(MMEErrorCode.INVALID_TOKEN)))?.let { cont.completeResume(it) }
                        } else {
                            cont.tryResume(Pair(null, MMEError(MMEErrorCode.BAD_URL)))?.let { cont.completeResume(it) }
                        }
                    } else {
                        cont.tryResume(Pair(null, MMEError(MMEErrorCode.NO_DATA)))?.let { cont.completeResume(it) }
                    }
                } else {
                    Timber.tag("TESTINGPREMIUM").d("getElevatorServerSession SUCCESSED 200")
                    // On 200 the body is passed on as is. If it is null, both elements of the pair
                    // are null.
                    cont.tryResume(Pair(response.body(), null))?.let { cont.completeResume(it) }
                }
            }

            override fun onFailure(call: Call<ElevatorSessionData>, t: Throwable) {
                // Network and conversion failures all map to URL_DECODE_ERROR.
                val error = MMEError(MMEErrorCode.URL_DECODE_ERROR)
                cont.tryResume(Pair(null, error))?.let { cont.completeResume(it) }
            }
        }



        // Falls back to the fixed name when the package has no version name. The value feeds the
        // user-agent header.
        val versionInit = MMEApplication.getInstance().packageManager.getPackageInfo(MMEApplication.getInstance().packageName, 0).versionName ?: "MapPilot"

        val data = ElevatorSourcePost(
            location.latitude, location.longitude, sourceParam1, sourceParam2
        )
        val call = ElevatorServerSessionRetriever().retrieve(token, data, callBack, versionInit)

        // Stops the HTTP request when the caller cancels. Any callback that still arrives is
        // ignored through tryResume.
        cont.invokeOnCancellation {
            call.cancel()
        }

    }
}
