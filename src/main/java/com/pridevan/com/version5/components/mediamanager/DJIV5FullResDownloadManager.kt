/*
 * Binds the full-resolution downloader and the mission's full-res transfer folder to the shared
 * download loop.
 */
package com.pridevan.com.version5.components.mediamanager

import com.pridevan.com.version5.components.mediamanager.downloaders.DJIV5FullResMediaDownloader
import com.pridevan.com.version5.components.mediamanager.downloaders.DJIV5MediaDownloader
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

class DJIV5FullResDownloadManager : DJIV5MediaDownloadManager() {
    override var mediaDownloader: DJIV5MediaDownloader = DJIV5FullResMediaDownloader()

    /**
     * Reads collection.missionUUID, so it names the right folder only after download has assigned
     * the collection.
     */
    override fun getPhotosPath(): String = MMEFileUtilities.getDataTransferFolderPathMissionFullRes(collection.missionUUID)
}
