/*
 * Sends the UUIDs of deleted mission plans to the server and turns Retrofit's callback into a
 * suspend result: null on success, otherwise an MMEError. A token already known to be invalid ends
 * the call at once, with no network request. Otherwise the UUIDs go to MissionPlanDeleteRetriever,
 * which enqueues the request, and the callback below resumes the coroutine. An "Invalid token"
 * reply is reported to MMEAccountManager through tokenIsInvalid.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import kotlin.io.readText

class MissionPlanDeleteFetch {
    suspend fun postDeletedMissionPlanUUIDs(deletedMissionPlanUUIDs: List<String>, token: String): MMEError? = suspendCancellableCoroutine { continuation ->
        if(MMEAccountManager.instance.isTokenAKnownInvalidToken){
            // Every resume is guarded by isActive, so a cancelled coroutine is never resumed and
            // none is resumed twice.
            if(continuation.isActive) {
                continuation.resume(MMEError(MMEErrorCode.INVALID_TOKEN))
            }
            return@suspendCancellableCoroutine
        }
        val callBack = object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                if(continuation.isActive){
                    continuation.resume(MMEError(MMEErrorCode.OK_HTTP_FAILURE))
                }
                // This runs for network failures and timeouts, including the three-second call
                // timeout set in MissionPlanDeleteRetriever.
                Timber.tag("TESTING").d("MissionPlanPullerFetchDelegate failed: ")
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                // Success needs all three: HTTP 200, a JSON object body and a status of "OK". A
                // 200 with {"status":"FAIL"} gives BUILD_ERROR.
                if (response.code() == 200) {
                    val body = response.body()
                    // With an Any response type, Gson turns a JSON object into a map, so any other
                    // body shape is treated as an error.
                    if (body is MutableMap<*, *>) {
                        val status = body["status"]
                        if(status == "OK") {
                            if(continuation.isActive) {
                                continuation.resume(null)
                            }
                        }
                        else{
                            if(continuation.isActive) {
                                continuation.resume(MMEError(MMEErrorCode.BUILD_ERROR))
                            }
                        }
                    }
                    else{
                        if(continuation.isActive) {
                            continuation.resume(MMEError(MMEErrorCode.BUILD_ERROR))
                        }
                    }
                }
                else {
                    // For non-200 codes, the error body is read as text and searched for the
                    // server's invalid-token message.
                    val responseBodyText = response.errorBody()?.charStream()?.readText()
                    if (responseBodyText != null) {
                        Timber.tag("TESTING").d(responseBodyText)
                        if (responseBodyText.contains("Invalid token")) {
                            // The account manager is told about the bad token before the coroutine
                            // resumes with INVALID_TOKEN.
                            MMEAccountManager.instance.tokenIsInvalid()
                            if(continuation.isActive) {
                                continuation.resume(MMEError(MMEErrorCode.INVALID_TOKEN))
                            }
                            return
                        }
                    }
                    if(continuation.isActive) {
                        continuation.resume(MMEError(MMEErrorCode.BUILD_ERROR))
                    }
                }
            }
        }

        val map = mutableMapOf<String, List<String>>()
        val type = object : TypeToken<DeletionUUIDsPost>() {}.type
        val deletionUUIDsPostObject = DeletionUUIDsPost(deletedMissionPlanUUIDs)
        val jsonString = Gson().toJson(deletionUUIDsPostObject, type)
        val body = jsonString.toRequestBody("application/json".toMediaTypeOrNull())

        val service = MissionPlanDeleteRetriever()
        // The request sends the UUIDs under the "DeletedUUIDs" key of this map.
        map["DeletedUUIDs"] = deletedMissionPlanUUIDs
        // The app's version name goes into the user agent; "MapPilot" is used when the package
        // reports no version name.
        val versionName = MMEApplication.instance.packageManager.getPackageInfo(MMEApplication.instance.packageName, 0).versionName
        service.retrieve(map, token, callBack,versionName?:"MapPilot")

    }
}
