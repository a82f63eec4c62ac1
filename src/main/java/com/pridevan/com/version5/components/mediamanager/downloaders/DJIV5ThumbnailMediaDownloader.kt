/*
 * Wraps the camera's callback-based thumbnail pull in a suspending call. Success resumes with the
 * returned bitmap, which may itself be null, and failure resumes with an all-null
 * DJIV5MediaDownloadInfo, so callers get a value rather than an exception.
 */
package com.pridevan.com.version5.components.mediamanager.downloaders

import android.graphics.Bitmap

import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.datacenter.media.MediaFile

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

class DJIV5ThumbnailMediaDownloader: DJIV5MediaDownloader {
    override suspend fun download(file: MediaFile): DJIV5MediaDownloadInfo? {
        return suspendCancellableCoroutine { continuation ->
            file.pullThumbnailFromCamera(object: CommonCallbacks.CompletionCallbackWithParam<Bitmap> {
                override fun onFailure(error: IDJIError) {
                    // The isActive check skips resuming once the coroutine has been cancelled or
                    // resumed, since a second resume would throw.
                    if (continuation.isActive) {
                        continuation.resume(DJIV5MediaDownloadInfo(bitmap = null, aggData = null, headerStr = null))
                    }
                }

                override fun onSuccess(bitmap: Bitmap?) {
                    if (continuation.isActive) {
                        continuation.resume(DJIV5MediaDownloadInfo(bitmap = bitmap, aggData = null, headerStr = null))
                    }
                }

            })
        }
    }
}
