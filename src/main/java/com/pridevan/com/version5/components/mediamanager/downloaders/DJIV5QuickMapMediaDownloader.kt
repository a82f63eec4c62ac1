/*
 * Pulls the camera's original media stream inside a suspending call and appends each realtime
 * chunk to the aggData buffer. Once the buffer holds more than 20,000 bytes, it asks the camera to
 * stop, and the first callback to arrive resumes the coroutine. That callback may be the stop
 * success or failure, the pull finish, or a pull failure. Each result carries only headerStr, the
 * buffer decoded as UTF-8, except after a pull failure, where all fields are null. aggData is
 * reset at the start of each call and read by every callback, so it holds the bytes of the latest
 * download.
 */
package com.pridevan.com.version5.components.mediamanager.downloaders

import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.datacenter.media.MediaFile
import dji.v5.manager.datacenter.media.MediaFileDownloadListener

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

import timber.log.Timber

/**
 * Pulls the original media stream only until more than 20,000 bytes have arrived, then returns
 * those bytes decoded as UTF-8 in headerStr.
 */
class DJIV5QuickMapMediaDownloader : DJIV5MediaDownloader {

    // Bytes received so far from the original media stream
    var aggData = ByteArray(0)
    override suspend fun download(file: MediaFile): DJIV5MediaDownloadInfo? {
        return suspendCancellableCoroutine { continuation ->
            aggData = ByteArray(0)
            // Set when the size threshold is hit, so that an onFailure caused by the stopped pull
            // is logged and ignored instead of resuming with nulls; the stop callback then
            // delivers the collected bytes.
            var requestingStop = false
            Timber.tag("TESTINGMEDIA").d("DJIV5QuickMapMediaDownloader: download ${file.fileName}")
            file.pullOriginalMediaFileFromCamera(1_000L, object: MediaFileDownloadListener {
                override fun onFailure(p0: IDJIError?) {
                    if (requestingStop) {
                        Timber.tag("TESTINGMEDIA").d("DJIV5QuickMapMediaDownloader: ${file.fileName}   pullOriginalMediaFromCamera onFAILURE, but we KNOW IT SHOULD BE STOPPED")
                        return
                    }
                    Timber.tag("TESTINGMEDIA").d("DJIV5QuickMapMediaDownloader: ${file.fileName}   pullOriginalMediaFromCamera onFAILURE ${p0?.description()}")
                    // The coroutine may already be resumed or cancelled, and resuming a
                    // continuation twice throws IllegalStateException, so every resume here is
                    // guarded.
                    if (continuation.isActive) {
                        continuation.resume(DJIV5MediaDownloadInfo(bitmap = null, aggData = null, headerStr = null))
                    }
                }

                override fun onFinish() {
                    Timber.tag("TESTINGMEDIA").d("DJIV5QuickMapMediaDownloader: ${" " + file.fileName} pullOriginalMediaFromCamera onFinish")
                    if (continuation.isActive) {
                        // If the stream ends before 20,000 bytes, whatever arrived is returned,
                        // possibly as an empty string.
                        continuation.resume(DJIV5MediaDownloadInfo(bitmap = null, aggData = null, headerStr = String(aggData, Charsets.UTF_8)))
                    }
                }

                override fun onProgress(p0: Long, p1: Long) {
                }

                // Example: chunks of 8,000 bytes give totals of 8,000, then 16,000, then 24,000,
                // and the third one passes the check. Every later chunk also passes it and issues
                // another stop request; the isActive guards keep only the first resume.
                override fun onRealtimeDataUpdate(bytes: ByteArray?, p1: Long) {
                    Timber.tag("TESTINGMEDIA").d("DJIV5QuickMapMediaDownloader: real time data update ${file.fileName} ${aggData.count()}")
                    bytes?.let {
                        // ByteArray plus builds a new array holding the old and new bytes, so each
                        // chunk copies the whole buffer so far.
                        aggData += bytes
                    }
                    // Enough data collected: stop pulling and resume with what we have
                    if (aggData.count() > 20_000) {
                        requestingStop = true
                        Timber.tag("TESTINGMEDIA").d("DJIV5QuickMapMediaDownloader: ${file.fileName}  our ag data is great enough ${aggData.count()}")
                        file.stopPullOriginalMediaFileFromCamera(object : CommonCallbacks.CompletionCallback {
                            override fun onFailure(error: IDJIError) {
                                Timber.tag("TESTINGMEDIA").d("DJIV5QuickMapMediaDownloader: ${" " + file.fileName} failed to stop pulling original media")
                                if (continuation.isActive) {
                                    // Even when stopping fails, the bytes already collected are
                                    // returned as the header.
                                    continuation.resume(DJIV5MediaDownloadInfo(bitmap = null, aggData = null, headerStr = String(aggData, Charsets.UTF_8)))
                                }
                            }

                            override fun onSuccess() {
                                Timber.tag("TESTINGMEDIA").d("DJIV5QuickMapMediaDownloader: ${file.fileName}  stopped pulling original media")
                                if (continuation.isActive) {
                                    continuation.resume(DJIV5MediaDownloadInfo(bitmap = null, aggData = null, headerStr = String(aggData, Charsets.UTF_8)))
                                }
                            }
                        })
                    }
                }

                override fun onStart() {
                    Timber.tag("TESTINGMEDIA").d("DJIV5QuickMapMediaDownloader: pullOriginalMediaFromCamera onStart")
                }
            })
        }
    }
}
