/*
 * Fetches the list of mission plan UUIDs as a suspend call that returns null on any failure. A
 * successful HTTP 200 returns the parsed list. A token the account manager already marks invalid
 * returns null without a request. An error body containing "Invalid token" sets that flag for
 * later calls. Because null covers known-bad tokens, error statuses, transport failures and empty
 * 200 bodies, callers cannot tell these cases apart from the result. Every resume is guarded by
 * isActive.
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

class MissionPlanUUIDFetch {
    suspend fun pullMissionPlanUUIDs(token: String) : List<MissionPlanUUIDPullInfo>? = suspendCancellableCoroutine { cont ->
        if (MMEAccountManager.instance.isTokenAKnownInvalidToken) {
            if (cont.isActive) {
                cont.resume(null)
            }
        }
        else {
            val callback = object : Callback<List<MissionPlanUUIDPullInfo>> {
                override fun onResponse(call: Call<List<MissionPlanUUIDPullInfo>>, response: Response<List<MissionPlanUUIDPullInfo>>) {
                    // Any status other than 200, including other 2xx codes, is treated as failure
                    // here.
                    if (response.code() != 200) {
                        response.errorBody()?.let {

                            val jsonErrorString = it.charStream().readText()
                            Timber.tag("TESTING").d(jsonErrorString)
                            if (jsonErrorString.contains("Invalid token")) {
                                MMEAccountManager.instance.tokenIsInvalid()
                                if (cont.isActive) {
                                    cont.resume(null)
                                }
                                // Returning skips the generic null resume that follows, so this
                                // path resumes once.
                                return
                            }
                        }

                        if (cont.isActive) {
                            cont.resume(null)
                        }
                    }
                    else {
                        if (cont.isActive) {
                            // This may be null if the 200 response carried no body.
                            cont.resume(response.body())
                        }
                    }
                }

                // Unlike the deleted-UUID fetch, failure here yields null rather than an empty
                // list.
                override fun onFailure(call: Call<List<MissionPlanUUIDPullInfo>>, t: Throwable) {
                    if (cont.isActive) {
                        cont.resume(null)
                    }
                    Timber.tag("TESTING").d("MissionPlanPullerFetchDelegate failed: ")
                }
            }

            // The app's versionName, or "MapPilot" when it is null, is passed to the retriever as
            // its version argument.
            val packageInfo = MMEApplication.instance.packageManager.getPackageInfo(MMEApplication.instance.packageName, 0)
            val appVersion = (packageInfo.versionName ?: "MapPilot")

            val missionPlanUUIDsRetriever = MissionPlanUUIDsRetriever()
            missionPlanUUIDsRetriever.retrieve(token, callback, appVersion)
        }
    }
}
