/*
 * Downloads a camera file's original bytes and turns the SDK's push-style listener into one
 * suspend call. Chunks from onRealtimeDataUpdate are appended to aggData. onFinish decodes them
 * into a bitmap and resumes with both, while onFailure resumes with an all-null result instead of
 * throwing. The isActive checks keep a cancelled or already resumed call from being resumed again.
 */
package com.pridevan.com.version5.components.mediamanager.downloaders

import android.graphics.BitmapFactory

import dji.v5.common.error.IDJIError
import dji.v5.manager.datacenter.media.MediaFile
import dji.v5.manager.datacenter.media.MediaFileDownloadListener

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

import timber.log.Timber

class DJIV5FullResMediaDownloader: DJIV5MediaDownloader {
    /**
     * Reset at the start of each download and shared across calls on the same instance. Each
     * append makes a new array one chunk longer.
     */
    var aggData : ByteArray = ByteArray(0)

    override suspend fun download(file: MediaFile): DJIV5MediaDownloadInfo? {
        return suspendCancellableCoroutine { continuation ->
            aggData = ByteArray(0)

            file.pullOriginalMediaFileFromCamera(0, object: MediaFileDownloadListener {
                override fun onStart() {
                    Timber.tag("TESTINGMEDIA").d("DJIV5MediaDownloader: pullOriginalMediaFromCamera onStart")
                }

                override fun onProgress(total: Long, current: Long) {
                }

                override fun onRealtimeDataUpdate(data: ByteArray?, position: Long) {
                    if (data != null) {
                        aggData += data
                    }
                }

                override fun onFinish() {
                    Timber.tag("TESTINGMEDIA").d("DJIV5MediaDownloader: pullOriginalMediaFromCamera onFinish")

                    // decodeByteArray returns null when the bytes are not an image the platform
                    // can decode, so bitmap may be null while aggData still holds the data.
                    var downloadedImage = BitmapFactory.decodeByteArray(aggData, 0, aggData.size)
                    var downloadInfo = DJIV5MediaDownloadInfo(downloadedImage, aggData, null)

                    if (continuation.isActive) {
                        continuation.resume(downloadInfo)
                    }

                }

                override fun onFailure(error: IDJIError?) {
                    Timber.tag("TESTINGMEDIA").d("DJIV5MediaDownloader: pullOriginalMediaFromCamera onFAILURE " + error?.description())
                    if (continuation.isActive) {
                        continuation.resume(DJIV5MediaDownloadInfo(null,null,null))
                    }
                }

            })
        }
    }
}
