/*
 * Snapshot the controller publishes for the pass-count control; the defaults (zero progress, empty
 * labels, both buttons enabled) show until the first combined emission.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.numberofpasses.viewmodel

data class NumberOfPassesSatelliteViewUIState(
    val currentProgress: Int = 0,
    val maxProgress: Int = 0,
    val infoLabelText: String = "",
    val minusButtonLabelText: String = "",
    val plusButtonLabelText: String = "",
    val plusButtonEnabled: Boolean = true,
    val minusButtonEnabled: Boolean = true,
)
