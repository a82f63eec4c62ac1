/*
 * Downloads one terrain tile from a given URL and suspends the caller until the download ends, so
 * the result is always an ArcSecDownloadReturn rather than a thrown error. The OkHttp request is
 * queued asynchronously, and its callback is bridged into the coroutine by resuming the suspended
 * continuation. Success carries an ArcSecTile built from the raw body bytes plus the latitude,
 * longitude and source strings. Every failure path carries a null tile and an MMEError instead.
 * Cancelling the coroutine cancels the HTTP call.
 */
package com.pridevan.dronekitlibrary.terrainaware.arcsecoperations

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.terrainaware.arcsec.ArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource

import java.io.IOException
import java.net.HttpURLConnection

import kotlin.io.readBytes

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import timber.log.Timber

class ArcSecDownloaderFetcher {

    @OptIn(InternalCoroutinesApi::class)
    suspend fun fetchArcSecAtURL(url: String, latStr: String, lonStr: String, source: TerrainDataSource): ArcSecDownloadReturn {
        // The coroutine stays suspended until one of the callback branches below resumes it, or
        // until it is cancelled.
        return suspendCancellableCoroutine { continuation ->
            val callback = object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    val responseCode = response.code

                    // Only status 200 is treated as a tile; every other code, including other 2xx
                    // codes, becomes an error result.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        val body = response.body
                        if (body != null) {
                            val inputStream = body.byteStream()
                            val data = try {
                                // The whole body is read into memory before parsing, so ArcSecTile
                                // always receives the complete byte array.
                                inputStream.readBytes()
                            } catch (e: IOException) {
                                inputStream.close()
                                // A read failure is sent through onFailure so it gets the same
                                // cause-then-message error text as a network failure; the return
                                // stops the success path from also resuming.
                                onFailure(call, e)
                                return
                            }
                            inputStream.close()

                            try {
                                // Any exception from building the tile, such as bytes the tile
                                // cannot use, is caught below and reported as URL_NO_RETURN_DATA.
                                val arcSecTile = ArcSecTile(data, latStr, lonStr, source)
                                // tryResume returns null when the continuation was already resumed
                                // or cancelled, so a late callback is dropped instead of throwing.
                                continuation.tryResume(ArcSecDownloadReturn(arcSecTile, error = null))?.let { continuation.completeResume(it) }
                                return
                            }
                            catch (err: Exception) {
                                Timber.tag("TESTINGPREMIUM").d("ArcSecDownloaderFetcher ERROR: unable to create ArcSecTile form null image data?")
                                continuation.tryResume( ArcSecDownloadReturn(null, MMEError(MMEErrorCode.URL_NO_RETURN_DATA, "Unable to create arcSecTile object")))?.let { continuation.completeResume(it) }
                                return

                            }

                        }
                        else {
                            continuation.tryResume(ArcSecDownloadReturn(null, MMEError(MMEErrorCode.URL_NO_RETURN_DATA, "There is no response body")))?.let { continuation.completeResume(it) }
                            return
                        }
                    }
                    else {
                        // The unread body is closed before resuming, so the connection is not left
                        // open on error codes.
                        response.body?.close()
                        continuation.tryResume( ArcSecDownloadReturn(null, MMEError(MMEErrorCode.URL_NO_RETURN_DATA, "Arcsecdownload response: $responseCode") ))?.let { continuation.completeResume(it) }
                        return
                    }


                }

                override fun onFailure(call: Call, e: IOException) {

                    Timber.tag("TESTINGPREMIUM").d("ArcSecDownloaderFetcher download failed $e")
                    // The cause's message is preferred over the exception's own message; only this
                    // branch also checks isActive before resuming.
                    if (e.cause?.message != null) {
                        if (continuation.isActive) {
                            val err = MMEError(
                                MMEErrorCode.ARC_SEC_DOWNLOAD_FAILURE,
                                e.cause?.message!!
                            )
                            continuation.tryResume(ArcSecDownloadReturn(null, err))?.let { continuation.completeResume(it) }
                        }
                    } else if (e.message != null) {
                        val err = MMEError(MMEErrorCode.ARC_SEC_DOWNLOAD_FAILURE, e.message!!)
                        continuation.tryResume(ArcSecDownloadReturn(null, err))?.let { continuation.completeResume(it) }
                    } else {
                        val err = MMEError(
                            MMEErrorCode.ARC_SEC_DOWNLOAD_FAILURE,
                            "There is no message with this exception"
                        )
                        continuation.tryResume(ArcSecDownloadReturn(null, err))?.let { continuation.completeResume(it) }
                    }
                }

            }
            val request = Request.Builder()
                .url(url)
                .build()
            // A new OkHttpClient is created on every call, so no client state is shared between
            // downloads.
            val call = OkHttpClient().newCall(request)
            call.enqueue(callback)
            // Registered after enqueue; if the call is cancelled, OkHttp reports it through
            // onFailure, and tryResume then ignores it on the cancelled continuation.
            continuation.invokeOnCancellation {
                // Cancel the HTTP call when the coroutine is cancelled.
                call.cancel()
            }

        }
    }
}
