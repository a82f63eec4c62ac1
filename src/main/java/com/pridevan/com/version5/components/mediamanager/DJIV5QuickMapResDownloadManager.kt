package com.pridevan.com.version5.components.mediamanager

import com.pridevan.com.version5.components.mediamanager.downloaders.DJIV5MediaDownloader
import com.pridevan.com.version5.components.mediamanager.downloaders.DJIV5QuickMapMediaDownloader
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

class DJIV5QuickMapResDownloadManager : DJIV5MediaDownloadManager() {
    /**
     * Worked out on every call, so it always follows the current collection's mission and points at
     * its full-resolution folder.
     */
    override fun getPhotosPath(): String {
            val missionUUID = collection.missionUUID
            return MMEFileUtilities.getDataTransferFolderPathMissionFullRes(missionUUID)
        }
    override var mediaDownloader: DJIV5MediaDownloader = DJIV5QuickMapMediaDownloader()
}
