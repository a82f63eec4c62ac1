/*
 * Holds immutable display state for a safe-altitude satellite view: seekbar maximum and position,
 * plus/minus enabled flags and three label texts, defaulting to zero, disabled and empty.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.safeheight.viewmodel

data class SafeAltitudeSatelliteViewUIState(
    val maxProgress: Int = 0,
    val minusButtonEnabled: Boolean = false,
    val plusButtonEnabled: Boolean = false,
    val currentProgress: Int = 0,
    val minusButtonLabelText: String = "",
    val plusButtonLabelText: String = "",
    val infoLabelText: String = ""
)
