/*
 * Configures the Mini 3 Pro camera model through one init block, run after MMECamera's constructor
 * receives settingsQualifiers.isRaw. It sets the 12 MP sensor geometry, derives the dimensions and
 * file size, and applies a 48 MP variant when settingsQualifiers.highResSetting is true.
 * defaultDrone returns a Mini3Pro.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.minis

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Mini3Pro

class Mini3ProCamera(
    settingsQualifiers: CameraSettingsQualifiers,
) : MMECamera(settingsQualifiers.isRaw) {
    init {
        cameraName = "Mini3ProCamera"
        friendlyCameraName = "Mini 3 Pro Camera"
        shortFriendlyName = "Mini3P"
        associatedFeature = null
        settingsNumber = CameraSettingsNumberController.mini3Pro()
        focalLength = .0067

        pixelPitch = 2.4e-6
        sensorXPixels = 4032.0
        sensorYPixels = 3024.0
        sensorXDimension = pixelPitch*sensorXPixels
        sensorYDimension = pixelPitch*sensorYPixels
        aspectRatio = MMEAspectRatio.ASPECT4_3
        isThirdParty = false
        megaPixels = 12.0
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.maxFramingRate
        hasHighResOption = true
        requiresVirtualControlFromMMECamera = true
        // High-res doubles each pixel count and halves the pitch, so 8064 × 1.2e-6 = 4032 × 2.4e-6
        // = 0.0096768, and the sensor dimensions computed above stay valid without reassignment.
        // imageFileSize is called again because its first value was taken while the 12 MP fields
        // were in place.
        if (settingsQualifiers.highResSetting) {
            sensorXPixels = 8064.0
            sensorYPixels = 6048.0
            megaPixels = 48.0
            pixelPitch = 1.2e-6
            imageFileSize = getMegaBytes(isRaw)
        }
    }

    override fun defaultDrone(): MMEDrone {
        return Mini3Pro()
    }

}
