/*
 * Turns one asynchronous Retrofit request for nearby user maps into a suspending call that resumes
 * at most once with a NearByMapsFetchReturn. The callback maps each outcome either to a list of
 * UserMap with a null error or to an empty list with an MMEError. The request is started through
 * NearByMapsRetriever only after the callback is built, and cancelling the coroutine cancels the
 * HTTP call.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMap
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMapCollectionInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMapInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode

import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.io.readText

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class NearByMapsFetch {
    suspend fun fetchNearByUserMaps(token:String,region:MMELocationRegion) = suspendCancellableCoroutine<NearByMapsFetchReturn> { continuation ->

        val callback = object: Callback<UserMapCollectionInfo> {
            // Any transport failure, such as the call timeout set in NearByMapsRetriever, ends as
            // an empty list with ASSEMBLY_ERROR.
            override fun onFailure(call: Call<UserMapCollectionInfo>, t: Throwable) {
                // isActive together with tryResume stops a resume after cancellation or a second
                // resume. tryResume returns a non-null token only for the first resume, and
                // completeResume must be called with that token to finish it.
                if(continuation.isActive) {
                    continuation.tryResume(NearByMapsFetchReturn(ArrayList(), MMEError(MMEErrorCode.ASSEMBLY_ERROR))).let {
                        if (it != null) {
                            continuation.completeResume(it)
                        }
                    }
                }
            }

            override fun onResponse(call: Call<UserMapCollectionInfo>, response: Response<UserMapCollectionInfo>) {
                if(continuation.isActive) {
                    // Only an exact 200 counts as success, so every other code, other 2xx codes
                    // included, takes the error path.
                    if(response.code()!=200){

                        if(response.errorBody()!=null) {
                            val message = response.errorBody()!!.charStream().readText()
                            Timber.tag("TESTINGTERRAIN").d("response error code: ${message}")
                            // The server's Invalid token text marks the stored token invalid in
                            // MMEAccountManager, so later NearByMaps calls return INVALID_TOKEN
                            // without sending a request; the return skips the generic error below.
                            if(message.contains("Invalid token")){
                                MMEAccountManager.instance.tokenIsInvalid()
                                continuation.tryResume(NearByMapsFetchReturn(ArrayList(), MMEError(MMEErrorCode.INVALID_TOKEN))).let {
                                    if (it != null) {
                                        continuation.completeResume(it)
                                    }
                                }
                                return
                            }

                        }
                        // Any other non-200 reply, with or without an error body, becomes
                        // ASSEMBLY_ERROR.
                        continuation.tryResume(NearByMapsFetchReturn(ArrayList(), MMEError(MMEErrorCode.ASSEMBLY_ERROR))).let {
                            if (it != null) {
                                continuation.completeResume(it)
                            }
                        }
                    }else{
                        // A missing nearby_maps field is an error, but an empty list passes
                        // through as a success with no maps.
                        val nearbyMapDataArr: List<UserMapInfo>? = response.body()?.nearby_maps
                        if (nearbyMapDataArr == null) {
                            Timber.tag("TESTINGTERRAIN").d("No Near By maps")
                            continuation.tryResume(
                                NearByMapsFetchReturn(
                                    ArrayList(),
                                    MMEError(MMEErrorCode.ASSEMBLY_ERROR)
                                )
                            ).let {
                                if (it != null) {
                                    continuation.completeResume(it)
                                }
                            }
                        } else {
                            val useruuid = response.body()?.user_uuid
                            // The reply must also carry user_uuid, or it is treated as
                            // ASSEMBLY_ERROR even when maps are present.
                            if (useruuid == null) {
                                Timber.tag("TESTINGTERRAIN").d("No useruuid")
                                continuation.tryResume(
                                    NearByMapsFetchReturn(
                                        ArrayList(),
                                        MMEError(MMEErrorCode.ASSEMBLY_ERROR)
                                    )
                                ).let {
                                    if (it != null) {
                                        continuation.completeResume(it)
                                    }
                                }
                            } else {
                                val nearbyMapDataNoUser: MutableList<UserMap> = mutableListOf()

                                for (nearbyMapData in nearbyMapDataArr) {
                                    // Each UserMapInfo is wrapped one-to-one, so the result keeps
                                    // the server's order and count.
                                    nearbyMapDataNoUser.add(UserMap(nearbyMapData))
                                }
                                Timber.tag("TESTINGTERRAIN").d("found near by maps ${nearbyMapDataArr.size}")
                                continuation.tryResume(
                                    NearByMapsFetchReturn(nearbyMapDataNoUser, null)
                                ).let {
                                    if (it != null) {
                                        continuation.completeResume(it)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        val packageInfo = MMEApplication.instance.packageManager.getPackageInfo(MMEApplication.instance.packageName, 0)
        // A null versionName falls back to the literal MapPilot before it is turned into a user
        // agent.
        val appVersion = packageInfo.versionName ?: "MapPilot"
        val nearByMapsRetriever = NearByMapsRetriever()


        val call = nearByMapsRetriever.retrieve(token,
            region,
            callback,
            appVersion
        )

        // Cancelling the coroutine cancels the enqueued call, and the later onFailure then finds
        // the continuation inactive and does nothing.
        continuation.invokeOnCancellation {
            call.cancel()
        }
    }
}
