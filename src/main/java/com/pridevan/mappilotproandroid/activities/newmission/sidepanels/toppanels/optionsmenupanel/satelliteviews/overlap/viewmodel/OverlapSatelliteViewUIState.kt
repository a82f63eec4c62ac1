/*
 * Holds the immutable screen state for the along and across overlap controls: each has a current,
 * minimum and maximum progress, an info label, and a label and enable flag for each of its plus
 * and minus buttons, plus one shared description text.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.overlap.viewmodel

/**
 * Defaults are zero for every progress value, empty for every text and true for every button flag.
 */
data class OverlapSatelliteViewUIState(
    val currentAlongProgress: Int = 0,
    val minAlongProgress: Int = 0,
    val maxAlongProgress: Int = 0,
    val alongInfoLabelText: String = "",
    val minusAlongButtonLabelText: String = "",
    val plusAlongButtonLabelText: String = "",
    val plusAlongButtonEnabled: Boolean = true,
    val minusAlongButtonEnabled: Boolean = true,
    val currentAcrossProgress: Int = 0,
    val minAcrossProgress: Int = 0,
    val maxAcrossProgress: Int = 0,
    val acrossInfoLabelText: String = "",
    val minusAcrossButtonLabelText: String = "",
    val plusAcrossButtonLabelText: String = "",
    val plusAcrossButtonEnabled: Boolean = true,
    val minusAcrossButtonEnabled: Boolean = true,
    val descriptionText: String = ""

)
