/*
 * Immutable snapshot of what the altitude range view shows: button enablement, both slider
 * positions and three labels.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange.viewmodel

/**
 * Defaults leave every button disabled, both sliders at zero and all labels empty.
 */
data class VerticalAltitudeRangeSatelliteViewUIState(
    val minusLowerButtonEnabled: Boolean = false,
    val plusLowerButtonEnabled: Boolean = false,
    val minusUpperButtonEnabled: Boolean = false,
    val plusUpperButtonEnabled: Boolean = false,
    val currentUpperProgress: Int = 0,
    val currentLowerProgress: Int = 0,
    val minLabelText: String = "",
    val maxLabelText: String = "",
    val infoLabelText: String = ""
)
