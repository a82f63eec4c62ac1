/*
 * Immutable snapshot of a slider's progress and maximum, three label texts and two button enabled
 * flags; defaults describe a zero-range slider with both buttons enabled.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.groundoffset.viewmodel

data class GroundOffsetSatelliteViewUIState(
        val currentProgress: Int = 0,
        val maxProgress: Int = 0,
        val infoLabelText: String = "",
        val minusButtonLabelText: String = "",
        val plusButtonLabelText: String = "",
        val plusButtonEnabled: Boolean = true,
        val minusButtonEnabled: Boolean = true
)
