/*
 * Inputs the view model can receive. Because the interface is sealed, a when over these cases can
 * cover all of them without an else branch.
 */
package com.pridevan.mappilotproandroid.activities.datatransfer.viewmodel

import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog

sealed interface UploadToMMEIntent {
    data object WantsToGoBack : UploadToMMEIntent

    data class WantsToDownload(
        val missionDataLog: MissionDataLog,
    ) : UploadToMMEIntent

    data class WantsToUpload(
        val missionDataLog: MissionDataLog,
    ) : UploadToMMEIntent

    /**
     * Pairs the result of an alert with a request id string, so a handler can tell which alert was
     * answered.
     */
    data class UploadToMMEAlertResult(
        val requestId: String,
        val result: DialogAlertResult,
    ) : UploadToMMEIntent
}
