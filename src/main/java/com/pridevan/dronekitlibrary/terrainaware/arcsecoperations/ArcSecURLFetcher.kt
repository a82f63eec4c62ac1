/*
 * Asks a terrain service, through a Retrofit call, for the download URL of the tile at a given
 * latitude and longitude, and suspends until the answer arrives. A token already known to be
 * invalid ends the request at once, with no network call. Otherwise the callback converts the HTTP
 * outcome into an ArcSecUrlFetchReturn. Only a successful parse carries the URL together with the
 * latitude and longitude strings; every error result carries a null URL, empty coordinates, the
 * source and an MMEError. A server reply saying the token is invalid is passed to
 * MMEAccountManager, so later calls take the early exit.
 */
package com.pridevan.dronekitlibrary.terrainaware.arcsecoperations

import android.content.pm.PackageInfo

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource

import kotlin.io.readText

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class ArcSecURLFetcher {

    /*
     * The terrain arcsec url is returned asynchronously via a retrofit callback.
     */
    @OptIn(InternalCoroutinesApi::class)
    suspend fun getTerrainArcSecURL(
        latStr: String, lonStr: String,
        service: String,
        product: String,
        token: String,
        source: TerrainDataSource
    ): ArcSecUrlFetchReturn {
        // The continuation is resumed exactly once by whichever branch runs first; later attempts
        // are dropped by tryResume.
        return suspendCancellableCoroutine { continuation ->
            val callBack: Callback<String> = object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    // Handle failure
                    Timber.tag("TESTINGAUDIT").d("ArcSecURLFetcher: $latStr, $lonStr -> CALLBACK FAILED $t")
                    // Transport failures use the throwable's own message when present, or fixed
                    // text otherwise, and both use ARC_SEC_URL_FETCHER_OK_HTTP_FAILURE.
                    if (t.message != null) {
                        val err = MMEError(
                            MMEErrorCode.ARC_SEC_URL_FETCHER_OK_HTTP_FAILURE,
                            t.message!!
                        )
                        continuation.tryResume(
                            ArcSecUrlFetchReturn(
                                null,
                                "",
                                "",
                                source,
                                err
                            )
                        )?.let { continuation.completeResume(it) }
                    } else {
                        val err = MMEError(
                            MMEErrorCode.ARC_SEC_URL_FETCHER_OK_HTTP_FAILURE,
                            "There is no message here"
                        )
                        continuation.tryResume(
                            ArcSecUrlFetchReturn(
                                null,
                                "",
                                "",
                                source,
                                err
                            )
                        )?.let { continuation.completeResume(it) }
                    }
                }

                /*
                 * The URL is returned space delimited, e.g. "1252 <url>".
                 * We want to pick out the second part of the string.
                 */
                override fun onResponse(call: Call<String>, response: Response<String>) {


                    // Any code other than exactly 200 is handled here, and the error body text
                    // decides which error code the caller sees.
                    if (response.code() != 200) {

                        if (response.errorBody() != null) {
                            // The error body is read fully as text so it can be searched for the
                            // token message below.
                            val responseErrStr = response.errorBody()!!.charStream().readText()
                            Timber.tag("TESTINGAUDIT").d("ArcSecURLFetcher: $latStr, $lonStr -> ERROR Response:${response.code()} $responseErrStr")
                            if (responseErrStr.contains("Invalid token")) {
                                // Marks the token invalid account-wide, which makes the
                                // isTokenAKnownInvalidToken check at the start of later calls
                                // short-circuit.
                                MMEAccountManager.getInstance().tokenIsInvalid()
                                continuation.tryResume(
                                    ArcSecUrlFetchReturn(
                                        null,
                                        "",
                                        "",
                                        source,
                                        MMEError(MMEErrorCode.INVALID_TOKEN)
                                    )
                                )?.let { continuation.completeResume(it) }
                            } else {
                                // Any other non-200 reply that has an error body is reported as
                                // BUILD_ERROR, and the body text only goes to the log.
                                continuation.tryResume(
                                    ArcSecUrlFetchReturn(
                                        null,
                                        "",
                                        "",
                                        source,
                                        MMEError(MMEErrorCode.BUILD_ERROR)
                                    )
                                )?.let { continuation.completeResume(it) }
                            }
                        } else {
                            Timber.tag("TESTINGAUDIT").d("ArcSecURLFetcher: $latStr, $lonStr -> ERROR, no response body code =: ${response.code()}")
                            // With no error body, only the status code is kept, inside the error
                            // message.
                            continuation.tryResume(
                                ArcSecUrlFetchReturn(
                                    null,
                                    "",
                                    "",
                                    source,
                                    MMEError(
                                        MMEErrorCode.ARC_SEC_URL_FETCHER_ASSEMBLY_ERROR,
                                        "No body: Response: ${response.code()}"
                                    )
                                )
                            )?.let { continuation.completeResume(it) }
                        }


                    } else {
                        val responseStr = response.body()

                        if (responseStr != null) {
                            try {
                                // Splitting on single spaces, "12 abc" gives "abc"; a body with no
                                // space throws IndexOutOfBoundsException, caught below; two spaces
                                // in a row give an empty string here without any error.
                                val urlStr = responseStr.split(" ")[1]
                                Timber.tag("TESTINGAUDIT").d("ArcSecURLFetcher: $latStr, $lonStr found url: $urlStr")
                                // This is the only result that carries the coordinates, so callers
                                // can tell which tile the URL belongs to.
                                continuation.tryResume(
                                    ArcSecUrlFetchReturn(
                                        urlStr,
                                        latStr,
                                        lonStr,
                                        source,
                                        null
                                    )
                                )?.let { continuation.completeResume(it) }
                            } catch (err: Exception) {
                                Timber.tag("TESTINGAUDIT").d("ArcSecURLFetcher: $latStr, $lonStr ERROR building url: ${err.message}")

                                // Parsing failures are reported with the fixed text "Error parsing
                                // body", and the exception's own message goes only to the log.
                                val mmeErr = MMEError(
                                    MMEErrorCode.ARC_SEC_URL_FETCHER_ASSEMBLY_ERROR,
                                    "Error parsing body"
                                )
                                continuation.tryResume(
                                    ArcSecUrlFetchReturn(
                                        null,
                                        "",
                                        "",
                                        source,
                                        mmeErr
                                    )
                                )?.let { continuation.completeResume(it) }
                            }
                        } else {
                            Timber.tag("TESTINGAUDIT").d("ArcSecURLFetcher: $latStr, $lonStr ERROR building NO DATA in body")
                            // A 200 reply with a null body counts as an assembly error, not as
                            // success with an empty URL.
                            val err = MMEError(
                                MMEErrorCode.ARC_SEC_URL_FETCHER_ASSEMBLY_ERROR,
                                "No body"
                            )
                            continuation.tryResume(
                                ArcSecUrlFetchReturn(
                                    null,
                                    "",
                                    "",
                                    source,
                                    err
                                )
                            )?.let { continuation.completeResume(it) }
                        }
                    }
                }
            }

            if (MMEAccountManager.getInstance().isTokenAKnownInvalidToken()) {
                // Resumes synchronously inside the suspend block, so no request is built and no
                // cancellation handler is registered in this branch.
                continuation.tryResume(
                    ArcSecUrlFetchReturn(
                        null,
                        "",
                        "",
                        source,
                        MMEError(MMEErrorCode.INVALID_TOKEN)
                    )
                )?.let { continuation.completeResume(it) }
            } else {

                // The application's version name is read from its own package info and passed to
                // the request as its last argument.
                val artyInfo: PackageInfo = MMEApplication.getInstance().packageManager.getPackageInfo(
                    MMEApplication.getInstance().packageName,
                    0
                )
                var artyNameStr: String? = artyInfo.versionName
                // versionName can be null, so a fixed name is used in that case and the request
                // always gets a non-null string.
                if (artyNameStr == null) {
                    artyNameStr = "MapPilot"
                }

                // retrieve receives the callback and returns the Call, which is kept only so it
                // can be cancelled.
                val call: Call<String> = TerrainArcSecURLRetriever().retrieve(
                    token,
                    latStr, lonStr, service,
                    product, callBack, artyNameStr
                )
                // Cancelling the coroutine cancels the Retrofit call; any resulting onFailure is
                // then ignored by tryResume.
                continuation.invokeOnCancellation {
                    // Cancel the request when the coroutine is cancelled.
                    call.cancel()
                }
            }

        }
    }
}
