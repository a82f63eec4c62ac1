/*
 * Downloads an overlay's tiles that are not stored locally, one HTTP request per URL, and reports
 * each result to a single handler. The public download stores the handler, asks the overlay for
 * the non-local URL maps in the region, records how many there are as expectedCount and enqueues a
 * request for each. cancelWork stops every enqueued request. Each callback passes expectedCount
 * along with either image data or an MMEError and a tile path, so the caller can tell when every
 * tile has answered. If there are no URLs, the handler is called once with a count of zero.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMETileOverlayPath
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.utilities.ImageData
import com.pridevan.dronekitlibrary.utilities.MMEImageData

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import timber.log.Timber

class MMEOverlayDownloader {
    /**
     * Read when each response arrives, not captured per request, so a later download call sends
     * the callbacks of requests still in flight to the new handler.
     */
    var updateHandler: (
        (
            expectedCount: Int,
            imageData: MMEImageData?,
            mmeError: MMEError?,
            path: MMETileOverlayPath
        ) -> Unit
    )? = null
    private var call: Call? = null
    private val calls = mutableListOf<Call>()
    /**
     * Same value in every callback of one batch; the next download call overwrites it, and
     * in-flight callbacks then report the new count.
     */
    internal var expectedCount = 0
    fun download(
        overlay: MMEOverlay,
        region: MMELocationRegion,
        application: MMEApplication,
        updateHandlerInit: (
            expectedCount: Int,
            imageData: MMEImageData?,
            mmeError: MMEError?,
            path: MMETileOverlayPath
        ) -> Unit
    ) {
        this.updateHandler = updateHandlerInit
        val nonLocalURLS = overlay.findNonLocalUrls(region, application)
        Timber.tag("TESTINGPACKITUP").d("MMEOverlayDownloader start download. Found ${nonLocalURLS.size} non-Local URLS")
        expectedCount = nonLocalURLS.size
        for (map in nonLocalURLS) {
            download(map, overlay, application)
        }
        // Without this call, a region whose tiles are all local would never notify the caller,
        // because the loop above enqueues nothing.
        if (nonLocalURLS.isEmpty()) {
            updateHandlerInit(0, null, null, MMETileOverlayPath())
        }
    }

    fun cancelWork(){
        call?.cancel()
        // Going through calls also reaches the request held in call, since every call is added to
        // that list; clearing it drops the references so a later batch starts empty.
        calls.forEach { it.cancel() }
        calls.clear()
    }

    private fun download(map: Map<String, String>, overlay: MMEOverlay, application: MMEApplication) {
        val responseCallback: Callback = object : Callback {
            // The error code depends on where a message exists: the wrapped cause's message gives
            // OK_HTTP_FAILURE, otherwise the exception's own message gives BUILD_ERROR, otherwise
            // a fixed BUILD_ERROR text. Unlike the success path, the handler is called directly
            // rather than on Dispatchers.Main. A map with no url key reports nothing.
            override fun onFailure(call: Call, e: IOException) {
                Timber.tag("TESTINGPACKITUP").d("MMEOverlayDownloader download failed $e")
                val cause = e.cause
                if (cause?.message != null) {
                    map["url"]?.let {
                        updateHandler?.invoke(expectedCount, null, MMEError(MMEErrorCode.OK_HTTP_FAILURE, cause.message?:""), overlay.getPath(it))
                    } ?: return
                    return
                } else if (e.message != null) {
                    map["url"]?.let {
                        updateHandler?.invoke(expectedCount, null, MMEError(MMEErrorCode.BUILD_ERROR, e.message?:""), overlay.getPath(it))
                    }  ?: return
                    return
                }
                map["url"]?.let {
                    updateHandler?.invoke(expectedCount, null, MMEError(MMEErrorCode.BUILD_ERROR, "There is no message with this exception"), overlay.getPath(it))
                }  ?: return
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // Only status 200 counts as success. Any other code, such as 404, is reported with
                // an empty MMETileOverlayPath, so the handler cannot tell which tile failed.
                if (response.code == 200) {
                    val responseBody = response.body
                    if (responseBody != null) {
                        Timber.tag("TESTINGPACKITUP").d("MMEOverlayDownloader successful")
                        // The bytes are read on the callback's thread before switching to Main, so
                        // the coroutine only wraps them in ImageData and resolves the tile path
                        // from the url.
                        val res = response.body!!.byteStream().readBytes()
                        response.body!!.byteStream().close()
                        try {
                            // Results are delivered to the handler on the main thread
                            val scope = CoroutineScope(Dispatchers.Main)
                            scope.launch {
                                Timber.tag("TESTINGPACKITUP").d("MMEOverlayDownloader calling the downloadedArcSecTile delegate method")
                                map["url"]?.let {
                                    val path = overlay.getPath(it)
                                    val data = ImageData(res)
                                    updateHandler?.invoke(expectedCount, data, null, path)
                                }
                            }
                        } catch (e: Exception) {
                            Timber.tag("TESTINGPACKITUP").d("MMEOverlayDownloader ERROR: unable to create ArcSecTile form null image data?")
                            val exceptionScope = CoroutineScope(Dispatchers.Main)
                            exceptionScope.launch {
                                updateHandler?.invoke(expectedCount, null, MMEError(MMEErrorCode.URL_NO_RETURN_DATA, "Unable to create overlay object"), MMETileOverlayPath())
                            }
                        }
                    } else {
                        // A missing body is reported on Main with an empty path, like the other
                        // errors that are not tied to a tile.
                        val exceptionScope = CoroutineScope(Dispatchers.Main)
                        exceptionScope.launch {
                            Timber.tag("TESTINGPACKITUP").d("TESTINGOVERLAY no body?")
                            updateHandler?.invoke(expectedCount, null, MMEError(MMEErrorCode.URL_NO_RETURN_DATA, "There is no response body"), MMETileOverlayPath())
                        }
                        return
                    }
                } else {
                    // The response is closed before reporting. This error goes straight to the
                    // handler on the callback thread, not through Dispatchers.Main.
                    response.close()
                    updateHandler?.invoke(expectedCount, null, MMEError(MMEErrorCode.URL_NO_RETURN_DATA, "response code : ${response.code}"), MMETileOverlayPath())
                    return
                }
            }
        }
        // A map without a url sends no request and never reaches the handler, although it was
        // counted in expectedCount.
        val mapURLString = map["url"] ?: return
        val request = Request.Builder()
            .url(mapURLString)
            .addHeader(
                "User-Agent",
                "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/117.0.0.0 Mobile Safari/537.36"
            )
            .build()
        // A new client is built for every tile request.
        val client = OkHttpClient()
        // Each request replaces the stored call and is also kept in calls, so cancelWork
        // reaches every enqueued request.
        this.call = client.newCall(request)
        this.call?.let { calls.add(it) }
        this.call?.enqueue(responseCallback)
    }
}
