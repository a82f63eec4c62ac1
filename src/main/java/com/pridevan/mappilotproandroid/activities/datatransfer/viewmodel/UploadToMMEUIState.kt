/*
 * Immutable snapshot of the screen's state. As a data class it can be changed with copy, and its
 * defaults describe an idle screen: not scanning, empty lists, a blank label and no progress bar.
 */
package com.pridevan.mappilotproandroid.activities.datatransfer.viewmodel

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mmeproduct.components.mediamanager.MMEMissionDataCollection

data class UploadToMMEUIState(
    val isScanning: Boolean = false,
    val aircraftMissionDataCollections: List<MMEMissionDataCollection> = emptyList(),
    val missionDataLogs : List<MissionDataLog> = emptyList(),
    val droneStatusLabelText : String = "",
    val progressBarVisible : Boolean = false,
    val keepScreenOn : Boolean = false
)
