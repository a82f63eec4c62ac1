/*
 * Fetches a camera file's preview as a Bitmap through a single callback and returns it from a
 * suspend call. The result carries no raw bytes and no header.
 */
package com.pridevan.com.version5.components.mediamanager.downloaders

import android.graphics.Bitmap

import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.datacenter.media.MediaFile

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

class DJIV5LowResMediaDownloader: DJIV5MediaDownloader {
    override suspend fun download(file: MediaFile): DJIV5MediaDownloadInfo? {
        return suspendCancellableCoroutine { continuation ->
           file.pullPreviewFromCamera(object : CommonCallbacks.CompletionCallbackWithParam<Bitmap> {
                // Failure resumes with an all-null result instead of throwing, so callers check
                // bitmap for null.
                override fun onFailure(error: IDJIError) {
                    if (continuation.isActive) {
                        continuation.resume(DJIV5MediaDownloadInfo(null,null,null))
                    }
                }

                // The bitmap may itself be null here and is passed on without a check.
                override fun onSuccess(thumbnailBitmap: Bitmap?) {
                    var downloadInfo = DJIV5MediaDownloadInfo(thumbnailBitmap, null, null)
                    if (continuation.isActive) {
                         continuation.resume(downloadInfo)
                    }
                }

           })
        }
    }

}
