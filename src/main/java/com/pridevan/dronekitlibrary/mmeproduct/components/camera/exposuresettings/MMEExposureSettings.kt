package com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings

/**
 * Every field has a default, so MMEExposureSettings() gives auto shutter speed, auto ISO and
 * MME_APERTURE__F9, with exposure, focus and white balance on auto and the focus ring at 0.
 */
data class MMEExposureSettings(val shutterSpeed: MMEShutterSpeed = MMEShutterSpeed.MME_SHUTTER_SPEED_AUTO,
                               val exposureTime: Double = 0.0, // Exposure time
                               val aperture: MMEAperture = MMEAperture.MME_APERTURE__F9, //Camera's aperture identifiers. f/1.6 to f/22.
                               val iso: MMEIsoMode = MMEIsoMode.MMEISO_AUTO, //Camera ISO mode auto or fixed values ISO 50 - 25600
                               val exposureMode: MMEExposureMode = MMEExposureMode.AUTO,
                               val focusMode: MMEFocusMode = MMEFocusMode.AUTO,
                               val focusRingValue: Int = 0,
                               val whiteBalance: MMEWhiteBalance = MMEWhiteBalance.AUTO)
