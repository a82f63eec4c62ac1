/*
 * Downloads each DJI media file of a mission collection on a coroutine and reports progress
 * through a StateFlow. Subclasses supply the downloader and the destination folder. download
 * stores the collection first so getPhotosPath can read its mission UUID, then returns the flow at
 * once while the launched loop works. For each file, a result with a header string only updates
 * the mission's processing info with scraped image data. Raw aggregate bytes or a bitmap are
 * written to disk instead. Counters, errors and the final finished flag all reach callers as
 * progressFlow updates.
 */
package com.pridevan.com.version5.components.mediamanager

import android.graphics.Bitmap

import com.pridevan.com.version5.components.mediamanager.downloaders.DJIV5MediaDownloader
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.ImageScraper
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImageProcessInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mmeproduct.components.mediamanager.DownloadAmount
import com.pridevan.dronekitlibrary.mmeproduct.components.mediamanager.MMEMissionDataCollection
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import timber.log.Timber

abstract class DJIV5MediaDownloadManager {
    /**
     * Placeholder until download replaces it; subclasses read its missionUUID in getPhotosPath.
     */
    var collection: MMEMissionDataCollection = MMEMissionDataCollection("", mutableListOf(), 0, 0)
    /**
     * Fetches one file's data; its result is checked for headerStr, then aggData, then bitmap.
     */
    abstract var mediaDownloader: DJIV5MediaDownloader
    fun download(scope: CoroutineScope, collectionInit: MMEMissionDataCollection): StateFlow<DownloadAmount> {
        // Total is the full collection size, so with 5 entries the flow starts at 0 of 5.
        val progressFlow = MutableStateFlow(DownloadAmount(0, collectionInit.mediaFileCollection.size))
        // Must run before getPhotosPath, whose subclass versions read collection.missionUUID.
        collection = collectionInit
        // Resolved once, outside the coroutine, so the whole loop writes to one folder even if a
        // later call reassigns collection.
        val photosPath = getPhotosPath()
        scope.launch {
            val dir = File(photosPath)
            // Creates any missing parent folders; its boolean result, false when the folder
            // already exists, is ignored.
            dir.mkdirs()
            try {
            for (mediaFile in collectionInit.mediaFileCollection) {
                // Entries that are not DJIV5MediaFile, or have no djiFile, are passed over without
                // touching current or missing.
                var mediaFile1 = mediaFile.mediaFile as? DJIV5MediaFile ?: continue
                var djiFile = mediaFile1.djiFile
                if (djiFile == null) {
                    continue
                }
                // Plain concatenation, so photosPath must end in a separator for the file to land
                // inside the folder.
                val outFile = File(photosPath + djiFile.fileName)
                // An existing file counts as done, so a repeated call resumes: with 2 of 5 already
                // on disk, current reaches 2 without any download.
                if (outFile.exists()) {
                    progressFlow.update {
                        it.copy(current = it.current + 1)
                    }
                    continue
                }
                Timber.tag("TESTINGMEDIA").d("${djiFile.fileName} Requesting for download....")
                val downloadInfo = mediaDownloader.download(djiFile)
                // A null result leaves both counters unchanged and moves on to the next file.
                if (downloadInfo != null) {
                    val headerStr = downloadInfo.headerStr
                    if (headerStr != null) {
                        Timber.tag("TESTINGMEDIA")
                            .d("DJIV5MediaDownloadMAnager: headerStr found for " + outFile.name + ".")
                        // Uses the entry's own missionUUID, not collection's, to locate the
                        // processing info.
                        val processingInfoPath = MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(
                            mediaFile.missionUUID
                        )
                        // Read, changed and written back for each header-bearing file, so each
                        // write keeps entries added for earlier files.
                        val processingInfo = MissionImagesProcessingInfo.readFromFile(processingInfoPath)
                        // Entries are keyed by output file name; an existing entry only has its
                        // scraped info replaced, keeping its other fields.
                        val photoInfoObject = processingInfo.photos[outFile.name]
                        if (photoInfoObject != null) {
                            Timber.tag("TESTINGMEDIA")
                                .d("DJIV5MediaDownloadMAnager: updated scraped image info for " + outFile.name)
                            photoInfoObject.scraped_image_info = ImageScraper().scrapeInfoFromHeaderStr(headerStr)
                        } else {
                            Timber.tag("TESTINGMEDIA")
                                .d("DJIV5MediaDownloadMAnager: adding new info for " + outFile.name)
                            val si = ImageScraper().scrapeInfoFromHeaderStr(headerStr)
                            // A new entry carries the scraped info, the file name and a fresh
                            // uppercase UUID string.
                            processingInfo.photos[outFile.name] = MissionImageProcessInfo(
                                false,
                                false,
                                false,
                                true,
                                false,
                                0.0,
                                0.0,
                                0.0,
                                si,
                                outFile.name,
                                0.0,
                                0.0,
                                UUID.randomUUID().toString().uppercase(Locale.ROOT)
                            )
                        }
                        processingInfo.writeToFile(processingInfoPath)
                        // This branch writes no image to outFile, so a later call requests this
                        // file again.
                        progressFlow.update {
                            it.copy(current = it.current + 1)
                        }
                    } else {
                        // No header: store the raw data or the bitmap
                        val buff = downloadInfo.aggData
                        if (buff != null) {
                            // Saving as agg data
                            outFile.createNewFile()
                            // Raw bytes are written unchanged, replacing any existing content.
                            outFile.writeBytes(buff)
                            progressFlow.update {
                                it.copy(current = it.current + 1)
                            }
                        } else {
                            val bmp = downloadInfo.bitmap
                            if (bmp != null) {
                                // Saving as bitmap
                                outFile.createNewFile()
                                val fOut = FileOutputStream(outFile)
                                // Re-encoded as JPEG at quality 100, whatever format the source
                                // had.
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                                fOut.flush()
                                fOut.close()
                                progressFlow.update {
                                    it.copy(current = it.current + 1)
                                }
                            } else {
                                // Counted as missing rather than current; the error replaces any
                                // earlier one and the loop goes on.
                                progressFlow.update {
                                    it.copy(missing = it.missing + 1, error = MMEError(MMEErrorCode.BUILD_ERROR, "Missing bitmap and aggData"))
                                }
                            }
                        }
                    }
                }
            }
            } catch (e: Exception) {
                // Rethrown so the scope's cancellation propagates; the finished update below is
                // then skipped.
                if (e is CancellationException) throw e
                // Any other failure stops the remaining files and records its message, leaving
                // current at the count reached so far.
                progressFlow.update {
                    it.copy(error = MMEError(MMEErrorCode.BUILD_ERROR, e.message ?: "Download failed"))
                }
            }
            // Reached after the loop ends or fails.
            progressFlow.update {
                it.copy(
                    finished = true
                )
            }
        }
        // Returned before the launched work completes; callers see progress by collecting it.
        return progressFlow
    }
    /**
     * Destination folder for the mission; each output path is this string with djiFile.fileName
     * appended.
     */
    abstract fun getPhotosPath(): String
}
