/*
 * Holds everything renderUI draws. Defaults give a zero-range slider, disabled buttons, and blank
 * labels until real values are supplied.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.altitude.viewmodel

data class AltitudeSatelliteViewUIState(
    val minProgress: Int = 0,
    val maxProgress: Int = 0,
    val minButtonEnabled: Boolean = false,
    val maxButtonEnabled: Boolean = false,
    val currentProgress: Int = 0,
    val minLabelText: String = "",
    val maxLabelText: String = "",
    val infoLabelText: String = ""
)
