package com.pridevan.com.version5.components.mediamanager

import com.pridevan.com.version5.components.mediamanager.downloaders.DJIV5MediaDownloader
import com.pridevan.com.version5.components.mediamanager.downloaders.DJIV5ThumbnailMediaDownloader
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

class DJIV5ThumbnailDownloadManager: DJIV5MediaDownloadManager() {

    override var mediaDownloader: DJIV5MediaDownloader =  DJIV5ThumbnailMediaDownloader()

    /**
     * Worked out on every call, so it always follows the current collection's mission and points at
     * its thumbnail folder.
     */
    override fun getPhotosPath(): String {
            val missionUUID = collection.missionUUID
            return MMEFileUtilities.getDataTransferFolderPathMissionThumbnails(missionUUID)
        }


}
