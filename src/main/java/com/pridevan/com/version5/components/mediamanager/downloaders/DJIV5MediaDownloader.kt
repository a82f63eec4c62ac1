package com.pridevan.com.version5.components.mediamanager.downloaders

import dji.v5.manager.datacenter.media.MediaFile

interface DJIV5MediaDownloader {
    /**
     * Suspends until the file has been pulled from the camera, or has failed.
     */
    suspend fun download(file: MediaFile): DJIV5MediaDownloadInfo?
}
