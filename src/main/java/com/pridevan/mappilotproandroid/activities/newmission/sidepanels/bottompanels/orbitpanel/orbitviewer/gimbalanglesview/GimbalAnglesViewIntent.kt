/*
 * Lists the user actions the gimbal angles views send to the sink. Per-slider actions carry the
 * gimbal index, and the progress action also carries the slider value, from 0 to 90.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.gimbalanglesview

sealed interface GimbalAnglesViewIntent {
    data object OpenGimbalAnglesView: GimbalAnglesViewIntent

    data object CloseGimbalAnglesViewButtonClicked: GimbalAnglesViewIntent

    data class OnGimbalAngleMinus(val index: Int): GimbalAnglesViewIntent

    data class OnGimbalAnglePlus(val index: Int): GimbalAnglesViewIntent

    data class OnGimbalAngleProgress(val index: Int, val progress: Int): GimbalAnglesViewIntent
}
