/*
 * Holds the snapshot the controller publishes for the panel; before the first update it shows zero
 * progress, empty labels and enabled buttons.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed.viewmodel

data class MaxSpeedSatelliteViewUIState(
    val currentProgress: Int = 0,
    val maxProgress: Int = 0,
    val infoLabelText: String = "",
    val minusButtonLabelText: String = "",
    val plusButtonLabelText: String = "",
    val plusButtonEnabled: Boolean = true,
    val minusButtonEnabled: Boolean = true
)
