/*
 * Binds the low-resolution downloader and the mission's low-res transfer folder to the shared
 * download loop.
 */
package com.pridevan.com.version5.components.mediamanager

import com.pridevan.com.version5.components.mediamanager.downloaders.DJIV5LowResMediaDownloader
import com.pridevan.com.version5.components.mediamanager.downloaders.DJIV5MediaDownloader
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

class DJIV5LowResDownloadManager : DJIV5MediaDownloadManager() {
    override var mediaDownloader: DJIV5MediaDownloader = DJIV5LowResMediaDownloader()

    /**
     * Reads collection.missionUUID, so it is only meaningful once download has stored the
     * collection.
     */
    override fun getPhotosPath(): String = MMEFileUtilities.getDataTransferFolderPathMissionLowRes(collection.missionUUID)
}
