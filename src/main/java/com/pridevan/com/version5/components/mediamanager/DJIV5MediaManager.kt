/*
 * Finds mission media on the camera through the DJI V5 SDK and runs thumbnail, low-res and
 * full-res downloads as progress flows. findMissionDataCollections checks that media download mode
 * is supported, pulls the camera's file list and passes the wrapped files to the shared matching
 * step. Each download method builds a new download manager for its kind and starts its flow. It
 * then cancels any earlier watcher of that kind and launches a new watcher in the caller's scope,
 * which acts once the amount reports finished. The stop methods cancel the stored watcher job.
 */
package com.pridevan.com.version5.components.mediamanager

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMEMediaFile
import com.pridevan.dronekitlibrary.mmeproduct.components.mediamanager.DownloadAmount
import com.pridevan.dronekitlibrary.mmeproduct.components.mediamanager.MMEDroneMediaManager
import com.pridevan.dronekitlibrary.mmeproduct.components.mediamanager.MMEMissionDataCollection

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.file.FileListRequestTimeOrderType
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.et.create
import dji.v5.et.get
import dji.v5.manager.datacenter.media.MediaManager
import dji.v5.manager.datacenter.media.PullMediaFileListParam

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import timber.log.Timber

class DJIV5MediaManager : MMEDroneMediaManager() {

    /**
     * One watcher job per download kind; each new download call replaces it, so only the latest
     * watcher can be stopped.
     */
    private var thumbnailJob: Job? = null
    private var lowResJob: Job? = null
    private var fullResJob: Job? = null

    // Resumes with null when media download mode is supported, otherwise with the error
    private suspend fun enterDownloadMode(): MMEError? = suspendCancellableCoroutine { cancellableContinuation ->
        CameraKey.KeyIsMediaDownloadModeSupported.create().get(
            { isSupported ->
                isSupported?.let {
                    Timber.tag("TESTINGFOCUS").d("Successfully found focus mode as: $isSupported")
                    if (isSupported) {
                        // The isActive checks keep each continuation resumed at most once, so a
                        // repeated or late callback does not throw.
                        if (cancellableContinuation.isActive) cancellableContinuation.resume(null)
                    } else {
                        if (cancellableContinuation.isActive) cancellableContinuation.resume(
                            MMEError(
                                MMEErrorCode.BUILD_ERROR,
                                MMEApplication.getInstance().resources.getString(R.string.media_error_not_supported)
                            )
                        )
                    }
                } ?: run {
                    // A null result from the key read is treated as a failed entry into download
                    // mode, with its own message.
                    if (cancellableContinuation.isActive) cancellableContinuation.resume(
                        MMEError(
                            MMEErrorCode.BUILD_ERROR,
                            MMEApplication.getInstance().resources.getString(R.string.media_error_download_mode_failed)
                        )
                    )
                }
            },
            {
                // The failure callback means the key could not be read at all and is reported as a
                // missing camera.
                if (cancellableContinuation.isActive) cancellableContinuation.resume(
                    MMEError(
                        MMEErrorCode.BUILD_ERROR,
                        MMEApplication.getInstance().resources.getString(R.string.media_error_missing_camera)
                    )
                )
            }
        )
    }


    override suspend fun downloadFullRes(
        scope: CoroutineScope,
        collection: MMEMissionDataCollection,
        log: MissionDataLog
    ): StateFlow<DownloadAmount> {
        val downloadManager = DJIV5FullResDownloadManager()

        // The new download is started before the previous watcher is cancelled, so the old watcher
        // may briefly overlap the new flow.
        val flow = downloadManager.download(scope, collection)

        fullResJob?.cancel()
        fullResJob = scope.launch {
            // A StateFlow never completes, so collection here only ends when the watcher cancels
            // itself or is cancelled from outside.
            flow.collect { newAmount ->
                if (newAmount.finished) {
                    // the downloaded photos join the mission's processing info, as thumbnails do
                    createProcessingInfo(collection, log)
                    // `this` is the launched coroutine, so this cancels the watcher itself;
                    // createProcessingInfo has already returned by then.
                    this.cancel()
                }
            }
        }

        // The caller gets the same flow the watcher collects, so it can show progress on its own.
        return flow
    }

    override suspend fun downloadLowRes(
        scope: CoroutineScope,
        collection: MMEMissionDataCollection,
        log: MissionDataLog
    ): StateFlow<DownloadAmount> {
        val downloadManager = DJIV5LowResDownloadManager()

        val flow = downloadManager.download(scope, collection)

        lowResJob?.cancel()
        lowResJob = scope.launch {
            flow.collect { newAmount ->
                if (newAmount.finished) {
                    // Low-res completion only ends the watcher; no processing info is built.
                    this.cancel()
                }
            }
        }

        return flow
    }

    override suspend fun downloadThumbnail(
        scope: CoroutineScope,
        collection: MMEMissionDataCollection,
        log: MissionDataLog
    ): StateFlow<DownloadAmount> {
        val downloadManager = DJIV5ThumbnailDownloadManager()

        val flow = downloadManager.download(scope, collection)

        thumbnailJob?.cancel()
        thumbnailJob = scope.launch {
            flow.collect { newAmount ->
                if (newAmount.finished) {
                    createProcessingInfo(collection, log)
                    // then the photos' XMP headers give each its position, for the quick map
                    DJIV5QuickMapResDownloadManager().download(scope, collection).first { it.finished }
                    // first suspends until the quick-map download reports finished, so the watcher
                    // stays alive until then. Stopping the thumbnail job during that wait also
                    // stops this wait.
                    this.cancel()
                }
            }
        }

        return flow
    }

    override suspend fun findMissionDataCollections(): List<MMEMissionDataCollection> {
        // Any error from the mode check gives an empty list, and the error itself is dropped.
        enterDownloadMode()?.let {
            return listOf()
        }

        // Newest files first, capped at 500. For example, with 620 files on the card, only the 500
        // newest reach the matching step.
        val pullParams = PullMediaFileListParam.Builder()
            .orderType(FileListRequestTimeOrderType.NEW_FIRST)
            .count(500)
            .build()

        val files = suspendCancellableCoroutine<List<MMEMediaFile>> { continuation ->
            MediaManager.getInstance().pullMediaFileListFromCamera(
                pullParams,
                object : CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        // The files are read from the media manager's shared list data after
                        // success, not from the callback.
                        val mediaFileList = MediaManager.getInstance().mediaFileListData
                        if (mediaFileList != null) {
                            val fileList = mediaFileList.data.map { v5Media ->
                                DJIV5MediaFile(v5Media)
                            }

                            if (continuation.isActive) continuation.resume(fileList)
                        } else {
                            // A missing list gives an empty result, just as a failed pull does
                            // below, so callers cannot tell failure from an empty card.
                            if (continuation.isActive) continuation.resume(listOf())
                        }
                    }

                    override fun onFailure(error: IDJIError) {
                        if (continuation.isActive) continuation.resume(listOf())
                    }
                }
            )
        }
        // Matching receives a mutable copy of the wrapped files, even when that list is empty.
        return matchMediaFilesToMissionDataLogs(files.toMutableList())
    }

    override fun stopFullResJob() {
        // Only the watcher job is cancelled here; the flow returned to the caller is not touched
        // by this method.
        fullResJob?.cancel()
    }

    override fun stopLowResJob() {
        lowResJob?.cancel()
    }

    override fun stopThumbnailJob() {
        thumbnailJob?.cancel()
    }
}
