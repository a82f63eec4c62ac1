/*
 * Holds one immutable snapshot of camera exposure, focus, recording and capability values, typed
 * with the drone kit's camera types. As a data class it is changed through copy(), which replaces
 * only the named fields, and two snapshots are equal when all their fields are equal.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraCapabilities
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAperture
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEExposureMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEExposureSettings
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEFocusMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEIsoMode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEShutterSpeed
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEWhiteBalance

/**
 * With no arguments it describes a camera fully on automatic, with aperture at the F2 constant,
 * not recording, null exposure settings, an empty exposure string, zero ring values and adjustable
 * focal point off.
 */
data class CameraSettingsState (
    val exposureMode: MMEExposureMode = MMEExposureMode.AUTO,
    val exposureSettings: MMEExposureSettings? = null,
    val aperture: MMEAperture = MMEAperture.MME_APERTURE__F2,
    val shutterSpeed: MMEShutterSpeed = MMEShutterSpeed.MME_SHUTTER_SPEED_AUTO,
    val iso: MMEIsoMode = MMEIsoMode.MMEISO_AUTO,
    val whiteBalance: MMEWhiteBalance = MMEWhiteBalance.AUTO,
    val focusMode: MMEFocusMode = MMEFocusMode.AUTO,
    val focusRingValue: Int = 0,
    val isRecording: Boolean = false,
    val exposureString: String = "",
    val upperRingValue: Int = 0,
    val isAdjustableFocalPointSupported: Boolean = false,
    val cameraCapabilities: MMECameraCapabilities = MMECameraCapabilities()
)
