/*
 * Sends a polygon to the elevation server and suspends until the Retrofit callback resumes the
 * coroutine with the parsed reply or null. The coordinates are copied into
 * ElevatorPolygonCoordinate values, wrapped with the layer name, and handed to
 * ElevatorPolygonCheckRetriever, which enqueues the call at once, so the callback is built first.
 * A 200 status resumes with the body; other statuses and transport failures resume with null, and
 * an error body containing "Invalid token" also marks the account token invalid. Cancelling the
 * coroutine cancels the HTTP call.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

import android.content.pm.PackageInfo

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager

import java.util.Locale

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * Posts the polygon to the elevation server and returns its reply, or null on failure.
 */

class ElevatorPolygonCheckFetch {
    /**
     * The opt-in is needed for tryResume and completeResume, which resume only while the
     * continuation is still active, so a callback arriving after cancellation is dropped.
     */
    @OptIn(InternalCoroutinesApi::class)
    suspend fun checkPolygon(loc: List<MMELocation>, layerName: String, token: String) = suspendCancellableCoroutine<ElevatorPolygonReturnData?> { cont ->
        var perimString = ""
        for (aLoc in loc) {
            // This text only feeds the log line below, rounded to two decimals, e.g. "(47.12,
            // -122.35), " per point.
            val perimeterStr =  String.format(Locale.US, "(%.2f, %.2f), ", aLoc.latitude, aLoc.longitude)
            perimString += perimeterStr
        }
        Timber.tag("jordan").d("ElevatorPolygonCheckFetch CheckPolygon: for $perimString")

        val callback = object : Callback<ElevatorPolygonReturnData> {

            override fun onResponse(call: Call<ElevatorPolygonReturnData>, response: Response<ElevatorPolygonReturnData>)
            {
                // Only exactly 200 counts as success, and response.body() can itself be null, so
                // success may still yield null.
                if (response.code() == 200) {
                    Timber.tag("jordan").d("ElevatorPolygonCheckFetch: CheckPolygon SUCCESSED 200")
                    cont.tryResume(response.body())?.let { unitToken -> cont.completeResume(unitToken) }

                } else {
                    Timber.tag("jordan").d("ElevatorPolygonCheckFetch CheckPolygon: failed: ${response.code()}")
                    val responseStr = response.errorBody()?.charStream()?.readText()
                    if (responseStr != null) {
                        Timber.tag("TESTING").d(responseStr)
                        // The match is case-sensitive; reading the error body consumes it, so it
                        // is read once into responseStr.
                        if (responseStr.contains("Invalid token", ignoreCase = false) ) {
                            MMEAccountManager.getInstance().tokenIsInvalid()
                        }
                        cont.tryResume(null, null)?.let { unitToken -> cont.completeResume(unitToken) }
                    } else {
                        cont.tryResume(null, null)?.let { unitToken -> cont.completeResume(unitToken) }
                    }
                }
            }

            override fun onFailure(call: Call<ElevatorPolygonReturnData>, t: Throwable) {
                cont.tryResume(null, null)?.let { unitToken -> cont.completeResume(unitToken) }
            }
        }
        val pInfo: PackageInfo  = MMEApplication.getInstance().packageManager.getPackageInfo(MMEApplication.getInstance().packageName, 0)
        var appVersionStr = pInfo.versionName
        // versionName can be null, so a fixed name is substituted before it goes into the user
        // agent.
        if (appVersionStr == null) {
            appVersionStr = "MapPilot"
        }
        val retriever = ElevatorPolygonCheckRetriever()
        val locMME = ArrayList<ElevatorPolygonCoordinate>()
        for (location in loc) {
            locMME.add(ElevatorPolygonCoordinate(location.latitude, location.longitude))
        }
        val call = retriever.retrieve(token, ElevatorPolygonPost(locMME, layerName), callback, appVersionStr)
        cont.invokeOnCancellation {
            call.cancel()
        }
    }
}
