/*
 * Holds immutable display state for one row: three text lines, several checked flags, two
 * text-visibility flags and a list of map locations.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.flightlogsactivity

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

/**
 * Every field defaults to blank, false or empty, so FlightLogRowUIState() is a blank row, and
 * copy() changes single fields.
 */
data class FlightLogRowUIState(
    val topText: String = "",
    val middleText: String ="",
    val bottomText: String ="",
    val switchIsChecked: Boolean = false,
    val flightSyncChecked: Boolean = false,
    val airDataSyncChecked: Boolean = false,
    val airDataSyncTextVisible: Boolean = false,
    val droneLogBookSyncChecked: Boolean = false,
    val droneLogBookSyncTextVisible: Boolean = false,
    val locsForMiniMap: List<MMELocation> = listOf(),

)
