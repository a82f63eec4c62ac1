package com.pridevan.mappilotproandroid.activities.quickmaps.viewmodel

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog

sealed interface QuickMapsIntent {

    /** The user wants to upload this missionDataLog. */
    data class WantsToUpload(val missionDataLog: MissionDataLog) : QuickMapsIntent

    /**
     * The user wants to download this missionDataLog.
     */
    data class WantsToDownload(val missionDataLog: MissionDataLog) : QuickMapsIntent

    /** The user wants to go back. */
    data object WantsToGoBack : QuickMapsIntent
}
