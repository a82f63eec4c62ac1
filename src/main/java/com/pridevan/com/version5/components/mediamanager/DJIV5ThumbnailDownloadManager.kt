package com.pridevan.com.version5.components.mediamanager

import com.pridevan.com.version5.components.mediamanager.downloaders.DJIV5MediaDownloader
import com.pridevan.com.version5.components.mediamanager.downloaders.DJIV5ThumbnailMediaDownloader
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

class DJIV5ThumbnailDownloadManager: DJIV5MediaDownloadManager() {

    override var mediaDownloader: DJIV5MediaDownloader =  DJIV5ThumbnailMediaDownloader()

    /**
     * Read on every access, so it always follows the current collection's mission and points at
     * its thumbnail folder.
     */
    override val photosPath: String
        get() {
            val missionUUID = collection.missionUUID
            return MMEFileUtilities.getDataTransferFolderPathMissionThumbnails(missionUUID)
        }


}
