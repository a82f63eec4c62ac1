/*
 * Holds the state the QuickMaps screen draws from. The view model replaces it by copying, so every
 * field keeps its empty or hidden default until data loads.
 */
package com.pridevan.mappilotproandroid.activities.quickmaps.viewmodel

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mmeproduct.components.mediamanager.MMEMissionDataCollection

data class QuickMapsUiState(
    val droneStatusLabelText: String = "",
    val progressBarVisible: Boolean = false,
    val missionDataLogs: List<MissionDataLog> = emptyList(),
    val aircraftMissionDataCollections: List<MMEMissionDataCollection> = emptyList(),
)
