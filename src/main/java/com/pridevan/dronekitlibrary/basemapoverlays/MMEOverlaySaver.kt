/*
 * Downloads the tiles of one overlay for a region through an MMEOverlayDownloader and turns each
 * per-tile callback into running counts. save resets the counters, stores both handlers, then
 * starts the download. Each callback updates the success or error count and passes the totals to
 * the update handler. Once successes plus errors reach the expected count, it calls the completion
 * handler with the latest error or null. cancel stops the downloader and reports completion with
 * no error.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMETileOverlayPath
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEImageData
import timber.log.Timber

class MMEOverlaySaver {
    var region : MMELocationRegion? = null
    /**
     * When this is null, the let block in save evaluates to null, so the elvis branch runs and
     * completion is reported with no error.
     */
    var downloader: MMEOverlayDownloader? = MMEOverlayDownloader()
    private var updateHandler : ((
        expectedCount : Int,
        downloadedCount: Int,
        newImage: MMEImageData?,
        downloadError: MMEError?,
        overlayCacheInfo: MMETileOverlayPath,
    ) -> Unit)? = null

    private var completionHandler : ((saveError: MMEError?) -> Unit)? = null
    private var currMissionPlanUUID: String = ""
    var expectedCount : Int  = 0
    var downloadedCount : Int = 0
    var errorCount : Int = 0
    /**
     * Holds the latest error from the downloader callback; it is passed to completion when
     * errorCount is above zero.
     */
    var currentError: MMEError? = null

    fun save(regionInit: MMELocationRegion,
             overlay: MMEOverlay?,
             missionPlanUUID: String,
             application: MMEApplication,
             updateHandlerInit: ((
             expectedCount : Int,
             downloadedCount: Int,
             newImage: MMEImageData?,
             downloadError: MMEError?,
             overlayCacheInfo: MMETileOverlayPath,
    ) -> Unit),
             completionHandlerInit: ((saveError: MMEError?) -> Unit))
    {
        region = regionInit
        currMissionPlanUUID = missionPlanUUID
        // Counters restart at zero so a repeated save counts only its own callbacks.
        expectedCount = 0
        downloadedCount = 0
        errorCount = 0

        completionHandler = completionHandlerInit
        updateHandler = updateHandlerInit

        overlay?.let {
            // The callback's expectedCount parameter shadows the field, so the field is written
            // and read through this.
            downloader?.download(it, region!!, application) { expectedCount , newImage, downloadError, overlayCacheInfo ->
                this.expectedCount = expectedCount

                if (downloadError != null) {
                    errorCount += 1
                    currentError = downloadError
                    Timber.tag("TESTINGPACKITUP").d("OverlaySaver: downloader returned error")
                } else {
                    downloadedCount += 1
                    Timber.tag("TESTINGPACKITUP").d("OverlaySaver: downloader returned success")
                }
                Timber.tag("TESTINGPACKITUP").d("OverlaySaver: expected = ${this.expectedCount}")

                updateHandler?.invoke(this.expectedCount , this.downloadedCount, newImage, downloadError, overlayCacheInfo)

                // Example: an expectedCount of 4 with three successes and one error reaches 3 + 1
                // >= 4 on the fourth callback, so completion receives that error.
                if (downloadedCount + errorCount >= this.expectedCount) {
                    Timber.tag("TESTINGPACKITUP").d("OverlaySaver: calling completion handler!")
                    if (errorCount > 0)
                        completionHandler?.invoke(currentError)
                    else
                        completionHandler?.invoke(null)
                }
            }
        } ?: kotlin.run {
            // With no overlay there is nothing to fetch, so completion fires at once without an
            // error.
            completionHandlerInit(null)
            return
        }
    }

    fun cancel() {
        downloader?.cancelWork()
        completionHandler?.invoke(null)
    }
}
