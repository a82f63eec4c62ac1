/*
 * Turns the callback-based boundary groups request into a suspend call that returns the group list
 * paired with an MMEError. fetchGroups moves to the IO dispatcher, suspends, builds a Retrofit
 * callback and hands it to MMEGroupsRetriever, which enqueues the request. The callback then
 * resumes the coroutine with either the groups and null, or an empty list and an error code.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import kotlin.coroutines.resume
import kotlin.io.readText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class MMEBoundaryGroupsFetch {

    /**
     * Callers should check the error, not the list: a null error means the list came from the
     * response body, and every error comes with an empty list, so an empty list on its own does
     * not mean failure.
     */
    suspend fun fetchGroups(token:String, appVersionInit: String) : Pair<List<MMEBoundaryGroup>, MMEError?>{
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine {
                continuation ->
                val callback = object : Callback<MMEBoundaryGroups> {
                    // Runs for transport problems such as the three-second call timeout set in the
                    // retriever, not for HTTP error codes.
                    override fun onFailure(call: Call<MMEBoundaryGroups>, t: Throwable) {
                        print("CALLBACK FAILED")
                        // Each resume is guarded by isActive so that a cancelled coroutine is
                        // never resumed.
                        if (continuation.isActive) {
                            continuation.resume((Pair(ArrayList(), MMEError(MMEErrorCode.OK_HTTP_FAILURE))))
                        }
                    }

                    override fun onResponse(
                        call: Call<MMEBoundaryGroups>,
                        response: Response<MMEBoundaryGroups>
                    ) {
                        // Any status other than 200, including other 2xx codes, is treated as an
                        // error.
                        if (response.code() != 200) {
                            response.errorBody()?.let { errorBody ->
                                val errorMessage = errorBody.charStream().readText()
                                Timber.tag("TESTING").d(errorMessage)
                                // Only an error body that contains this text gives INVALID_TOKEN;
                                // a null body or any other message falls through to BUILD_ERROR.
                                if (errorMessage.contains("Invalid token")) {
                                    MMEAccountManager.getInstance().tokenIsInvalid()
                                    if (continuation.isActive) {
                                        continuation.resume(
                                            Pair(
                                                ArrayList(),
                                                MMEError(MMEErrorCode.INVALID_TOKEN)
                                            )
                                        )
                                    }
                                    // Returning here stops the BUILD_ERROR resume below from also
                                    // running.
                                    return
                                }
                            }
                            if (continuation.isActive) {
                                continuation.resume(Pair(ArrayList(), MMEError(MMEErrorCode.BUILD_ERROR)))
                            }
                        } else {
                            // A 200 response with no body, or a body without boundary_groups, is
                            // reported as BUILD_ERROR.
                            val groups = response.body()?.boundary_groups
                            if (groups == null) {
                                if (continuation.isActive) {
                                    continuation.resume(
                                        Pair(
                                            ArrayList(),
                                            MMEError(MMEErrorCode.BUILD_ERROR)
                                        )
                                    )
                                }
                            } else {
                                if (continuation.isActive) {
                                    continuation.resume(Pair(groups, null))
                                }
                            }
                        }
                    }
                }
                val groupsRetriever = MMEGroupsRetriever()
                groupsRetriever.retrieve(token, callback, appVersionInit)
            }
        }
    }
}
