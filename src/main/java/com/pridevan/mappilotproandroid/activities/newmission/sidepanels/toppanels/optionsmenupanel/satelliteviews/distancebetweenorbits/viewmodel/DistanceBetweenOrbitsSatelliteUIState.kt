/*
 * Holds everything the orbit-distance view displays, and renderUi copies each field onto a widget.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.distancebetweenorbits.viewmodel

/**
 * The defaults give a zero-range slider, empty labels and both buttons enabled.
 */
data class DistanceBetweenOrbitsSatelliteUIState(
    val currentProgress: Int = 0,
    val maxProgress: Int = 0,
    val infoLabelText: String = "",
    val minLabelText: String = "",
    val maxLabelText: String = "",
    val maxButtonEnabled: Boolean = true,
    val minButtonEnabled: Boolean = true
)
