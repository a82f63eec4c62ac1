/*
 * Fetches the list of deleted mission plan UUIDs as a suspend call that never returns null. Any
 * non-200 status, network failure or missing body yields an empty list. Unlike the other fetchers,
 * it does not check isTokenAKnownInvalidToken before sending. It does still mark the token invalid
 * when an error body contains "Invalid token". A new retriever, and with it a new Retrofit client,
 * is created on every call.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanuuidpuller

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class MissionPlanUUIDDeletedFetch {
    suspend fun pullDeletedMissionPlanUUIDs(token: String) : List<MissionPlanUUIDPullInfo> = suspendCancellableCoroutine { cont ->

        val callback = object : Callback<List<MissionPlanUUIDPullInfo>> {
            override fun onResponse(call: Call<List<MissionPlanUUIDPullInfo>>, response: Response<List<MissionPlanUUIDPullInfo>>) {
                // On every non-200 path the coroutine resumes with a fresh empty list; the only
                // extra step on the token path is flagging the account manager.
                if (response.code() != 200) {
                    response.errorBody()?.let {
                        val jsonErrorString = it.charStream().readText()
                        Timber.tag("TESTING").d(jsonErrorString)
                        if (jsonErrorString.contains("Invalid token")) {
                            MMEAccountManager.instance.tokenIsInvalid()
                            if (cont.isActive) {
                                cont.resume(ArrayList())
                            }
                            return
                        }
                    }

                    if (cont.isActive) {
                        cont.resume(ArrayList())
                    }
                }
                else {
                    if (cont.isActive) {
                        // A 200 response with no body falls back to an empty list, which keeps the
                        // non-null return type.
                        cont.resume(response.body()?: ArrayList())
                    }
                    Timber.tag("TESTINGBLOCK").d("MissionPlanPullerFetchDelegate success: ")
                }
            }

            // Transport errors, including the three-second timeout, end here with an empty list.
            override fun onFailure(call: Call<List<MissionPlanUUIDPullInfo>>, t: Throwable) {
                Timber.tag("TESTINGBLOCK").d("MissionPlanPullerFetchDelegate failed: ")
                if (cont.isActive) {
                    cont.resume(ArrayList())
                }
            }
        }

        val packageInfo = MMEApplication.instance.packageManager.getPackageInfo(MMEApplication.instance.packageName, 0)
        val appVersion = (packageInfo.versionName ?: "MapPilot")

        val missionPlanUUIDsRetriever = DeletedMissionPlanUUIDsRetriever()
        missionPlanUUIDsRetriever.retrieve(token, callback, appVersion)
    }
}
