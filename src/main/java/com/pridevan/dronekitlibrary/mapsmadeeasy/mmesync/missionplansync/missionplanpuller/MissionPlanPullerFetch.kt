/*
 * Turns one asynchronous Retrofit request for a single mission plan into a suspend call. The
 * result is the parsed body on HTTP 200 and null in every other case. If the account manager
 * already flags the token as invalid, no request is sent. An error body containing "Invalid token"
 * sets that flag, so later calls skip the network. Every resume checks isActive first, so a
 * cancelled coroutine is not resumed.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanpuller

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanuuidpuller.MissionPlanUUIDPullInfo
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

open class MissionPlanPullerFetch {
    open suspend fun getMissionPlanInfo(missionPlanUUIDPullInfo: MissionPlanUUIDPullInfo, token: String) : MissionPlanPull? = suspendCancellableCoroutine { cont ->
        if (MMEAccountManager.instance.isTokenAKnownInvalidToken) {
            if (cont.isActive) {
                cont.resume(null)
            }
        }
        else {
            val callback = object : Callback<MissionPlanPull> {
                override fun onResponse(call: Call<MissionPlanPull>, response: Response<MissionPlanPull>) {
                    if (response.code() != 200) {
                        response.errorBody()?.let {

                            // The error body is a one-shot stream, so it is read into a string
                            // once and that string is used for both the log and the check.
                            val jsonErrorString = it.charStream().readText()
                            Timber.tag("TESTING").d(jsonErrorString)
                            if (jsonErrorString.contains("Invalid token")) {
                                MMEAccountManager.instance.tokenIsInvalid()
                                if (cont.isActive) {
                                    cont.resume(null)
                                }
                                // Returning here skips the generic null resume below, so the
                                // token-invalid path resumes exactly once.
                                return
                            }
                        }

                        if (cont.isActive) {
                            cont.resume(null)
                        }
                    }
                    else {
                        response.body()?.let {
                            val name = it.name
                            if (name != null) {
                                if (name.contains("15 35 3")) {
                                    Timber.tag("asdf").d("Asdf")
                                }
                            }
                        }
                        if (cont.isActive) {
                            // A 200 response with an empty body still resumes with null, so
                            // callers cannot treat null as proof of an error status.
                            cont.resume(response.body())
                        }
                    }
                }

                override fun onFailure(call: Call<MissionPlanPull>, t: Throwable) {
                    if (cont.isActive) {
                        cont.resume(null)
                    }
                    Timber.tag("TESTING").d("MissionPlanPullerFetchDelegate failed: ")
                }
            }

            // Fetching package info for the app's own package name; if versionName is null,
            // "MapPilot" is sent as the version string.
            val packageInfo = MMEApplication.instance.packageManager.getPackageInfo(MMEApplication.instance.packageName, 0)
            val appVersion = (packageInfo.versionName ?: "MapPilot")
            val missionPlanInfoRetriever = MissionPlanInfoRetriever()
            missionPlanInfoRetriever.retrieve(token, missionPlanUUIDPullInfo.uuid, callback, appVersion)
        }
    }
}
