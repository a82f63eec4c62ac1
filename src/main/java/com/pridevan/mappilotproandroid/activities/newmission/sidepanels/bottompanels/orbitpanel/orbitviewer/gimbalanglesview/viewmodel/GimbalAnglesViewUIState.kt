/*
 * Holds ten gimbal rows, each starting hidden, disabled, unlabelled and at 90 degrees.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.gimbalanglesview.viewmodel

data class GimbalAnglesViewUIState(
    val infos: List<GimbalAngleUIInfo> = List(10) { GimbalAngleUIInfo(it, "", 90, false, false) }
    )
