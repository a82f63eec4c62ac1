/*
 * Immutable snapshot of the rotation satellite view's seek bar range and position, button states,
 * label texts and open flag; the defaults give an empty, closed view.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation.viewmodel

data class RotationSatelliteViewUIState(
    val maxProgress: Int = 0,
    val minusButtonEnabled: Boolean = false,
    val plusButtonEnabled: Boolean = false,
    val currentProgress: Int = 0,
    val minusButtonLabelText: String = "",
    val plusButtonLabelText: String = "",
    val infoLabelText: String = "",
    val isOpen: Boolean = false,
)
