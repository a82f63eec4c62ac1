/*
 * Holds what the max-time satellite view displays: slider position and limit, three label texts,
 * and whether each step button is enabled.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxtime.viewmodel

data class MaxTimeSatelliteViewUIState (
    val currentProgress: Int = 0,
    val maxProgress: Int = 0,
    val infoLabelText: String = "",
    val minusButtonLabelText: String = "",
    val plusButtonLabelText: String = "",
    val plusButtonEnabled: Boolean = true,
    val minusButtonEnabled: Boolean = true
)
