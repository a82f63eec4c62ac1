/*
 * Turns a callback-based group request into a suspending call that yields one group's boundaries
 * plus an optional error. fetchBoundariesForGroup moves to the IO dispatcher, suspends, and hands
 * a Callback to MMEGroupRetriever.retrieveGroup; the callback resumes the coroutine at most once.
 * On success each boundary's polygon is closed and tagged with the requested group UUID, while any
 * failure yields an empty list and an error code.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MMEBoundaryFetch {

    /**
     * Fetch the boundaries for the given boundary group UUID
     *
     * @param groupUUID The parent boundary group UUID to fetch to boundaries for
     * @param token The user auth token used for fetching the boundaries
     * @param appVersionInit Current app version
     *
     * @return The boundaries for the parent group UUID and any errors
     */
    suspend fun fetchBoundariesForGroup(groupUUID: String, token: String, appVersionInit: String): Pair<List<MMEBoundary>, MMEError?> {
        return withContext(Dispatchers.IO) {
            // The coroutine stays suspended until one of the callback methods resumes it;
            // cancelling it abandons the wait.
            suspendCancellableCoroutine { continuation ->
                val groupCallback: Callback<MMEBoundaryGroup> =
                    object : Callback<MMEBoundaryGroup> {
                        override fun onFailure(call: Call<MMEBoundaryGroup>, t: Throwable) {
                            print("CALLBACK FAILED")
                            // The isActive guard skips resuming once the continuation is already
                            // resumed or cancelled, so a late or second callback cannot resume it
                            // again.
                            if(continuation.isActive) {
                                continuation.resume(
                                    Pair(ArrayList(), MMEError(MMEErrorCode.OK_HTTP_FAILURE))
                                )
                            }
                        }

                        override fun onResponse(
                            call: Call<MMEBoundaryGroup?>,
                            response: Response<MMEBoundaryGroup?>
                        ) {
                            val group = response.body()
                            // A null body or a null boundaries list falls through to the
                            // BUILD_ERROR result below.
                            group?.boundaries?.let { boundaries ->
                                for (boundary in boundaries) {
                                    // Close the polygon by repeating its first point
                                    boundary.polygon?.let { polygon ->
                                        polygon.firstOrNull()?.let {
                                            // For example, points [A, B, C] become [A, B, C, A];
                                            // an empty polygon stays empty because firstOrNull
                                            // returns null.
                                            boundary.polygon?.add(it)
                                        }

                                    }
                                    // Callers, such as local storage, rely on this field to link
                                    // each boundary back to its parent group.
                                    boundary.groupUUID = groupUUID
                                }
                                if(continuation.isActive) {
                                    continuation.resume(Pair(boundaries, null))
                                }
                                // Returning here keeps the success path from also reaching the
                                // BUILD_ERROR resume.
                                return
                            }
                            if(continuation.isActive) {
                                continuation.resume(Pair(ArrayList(), MMEError(MMEErrorCode.BUILD_ERROR)))
                            }
                        }
                    }

                MMEGroupRetriever().retrieveGroup(
                    token,
                    groupUUID,
                    groupCallback,
                    appVersionInit
                )

            }
        }
    }
}
