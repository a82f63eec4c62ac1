/*
 * Holds the FPV panel's display state as one immutable value; by default both preview views show,
 * the red dot, exposure label and toggle button stay hidden, and the ratio is 3:2.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.viewmodel

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio

data class FPVPanelUIState(
    val showRecordingRedDot: Boolean = false,
    val exposureString: String = "",
    val showExposureStringLabel: Boolean = false,
    val surfaceViewVisible: Boolean = true,
    val textureViewVisible: Boolean = true,
    val toggleCameraViewButtonVisible: Boolean = false,
    val ratio: MMEAspectRatio = MMEAspectRatio.ASPECT3_2
)
