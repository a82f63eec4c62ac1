/*
 * Immutable state for a satellite view with two button pairs, vertical/horizontal orientation and
 * left/right hand, each pairing a highlight flag with label text.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation.viewmodel

/**
 * The defaults leave every button unhighlighted and unlabeled until a caller supplies values.
 */
data class VerticalOrientationSatelliteViewUIState(
    val verticalOrientationButtonHighlighted: Boolean = false,
    val horizontalOrientationButtonHighlighted: Boolean = false,
    val verticalOrientationButtonLabelStr: String = "",
    val horizontalOrientationButtonLabelStr: String = "",
    val leftHandleButtonHighlighted: Boolean = false,
    val rightHandButtonHighlighted: Boolean = false,
    val leftHandleButtonLabelStr: String = "",
    val rightHandButtonLabelStr: String = ""
) {
}
