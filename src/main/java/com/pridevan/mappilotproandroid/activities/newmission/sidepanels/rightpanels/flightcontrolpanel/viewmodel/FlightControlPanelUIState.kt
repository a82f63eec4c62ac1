/*
 * Holds one immutable snapshot of the flight-control panel's buttons, recording for each whether
 * it is shown, enabled, loading or highlighted. Every flag defaults to false, so a default
 * instance shows no buttons, and a change is made by copying with only the affected flags altered.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.viewmodel

/**
 * The sim button has a highlight flag instead of an enabled flag; the take-off, upload, export,
 * pause, continue and RTH buttons each have show, enabled and loading flags; and
 * highlightErrorButton has no matching show flag.
 */
data class FlightControlPanelUIState(
    val showSimButton: Boolean = false,
    val highlightSimButton: Boolean = false,
    val simButtonLoading: Boolean = false,

    val showTakeOffButton: Boolean = false,
    val takeOffButtonLoading: Boolean = false,
    val takeOffButtonEnabled: Boolean = false,

    val showUploadButton: Boolean = false,
    val uploadButtonEnabled: Boolean = false,
    val uploadButtonLoading: Boolean = false,

    val showExportButton: Boolean = false,
    val exportButtonEnabled: Boolean = false,
    val exportButtonLoading: Boolean = false,

    val showPauseButton: Boolean = false,
    val pauseButtonLoading: Boolean = false,
    val pauseButtonEnabled: Boolean = false,

    val showContinueButton: Boolean = false,
    val continueButtonLoading: Boolean = false,
    val continueButtonEnabled: Boolean = false,

    val showRTHButton: Boolean = false,
    val rthButtonLoading: Boolean = false,
    val rthButtonEnabled: Boolean = false,

    val highlightErrorButton: Boolean = false
) {
}
