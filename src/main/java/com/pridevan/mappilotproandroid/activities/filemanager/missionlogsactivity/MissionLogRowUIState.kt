/*
 * Holds the immutable display state for one mission log row. It covers the switch, the sync flags
 * and text visibility, three text lines, map locations, KML names and CSV info.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.CSVInfo

/**
 * Every field except kmlNames has a default, so kmlNames must always be given when the state is
 * built.
 */
data class MissionLogRowUIState(
    val switchIsChecked: Boolean = false,
    val switchText: String = "",
    val switchEnabled: Boolean = false,
    val flightSyncChecked: Boolean = false,
    val airDataSyncChecked: Boolean = false,
    val airDataSyncTextVisible: Boolean = false,
    val droneLogBookSyncChecked: Boolean = false,
    val droneLogBookSyncTextVisible: Boolean = false,
    val topText: String = "",
    val middleText: String = "",
    val bottomText: String = "",
    val locationsForMap: List<MMELocation> = emptyList(),
    val kmlNames: List<String>,
    val csvInfos: List<CSVInfo> = emptyList()
)
