/*
 * Configures the Mini 3 camera model in one init block that runs after MMECamera's constructor has
 * taken settingsQualifiers.isRaw. It sets the 12 MP sensor geometry and derives the sensor
 * dimensions and image size. When highResSetting is on, it switches to the 48 MP pixel counts and
 * pitch. defaultDrone returns a Mini3.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.minis

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Mini3

class Mini3Camera(
    settingsQualifiers: CameraSettingsQualifiers,
) : MMECamera(settingsQualifiers.isRaw) {
    init {
        cameraName = "Mini3Camera"
        friendlyCameraName = "Mini 3 Camera"
        shortFriendlyName = "Mini3"
        // Assigned explicitly here, so any value the superclass put in associatedFeature does not
        // carry over.
        associatedFeature = null
        settingsNumber = CameraSettingsNumberController.mini3()
        focalLength = .0067

        pixelPitch = 2.4e-6
        sensorXPixels = 4032.0
        sensorYPixels = 3024.0
        // These come to 4032 × 2.4e-6 = 0.0096768 and 3024 × 2.4e-6 = 0.0072576. The high-res
        // block leaves them untouched, and its 8064 × 1.2e-6 gives the same width.
        sensorXDimension = sensorXPixels*pixelPitch
        sensorYDimension = sensorYPixels*pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT4_3
        isThirdParty = false
        megaPixels = 12.0
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.maxFramingRate
        requiresVirtualControlFromMMECamera = true
        hasHighResOption = true
        // Runs after imageFileSize is set, so that value is recomputed here with the 48 MP settings.
        if (settingsQualifiers.highResSetting) {
            sensorXPixels = 8064.0
            sensorYPixels = 6048.0
            megaPixels = 48.0
            pixelPitch = 1.2e-6
            imageFileSize = getMegaBytes(isRaw)
        }

    }

    override fun defaultDrone(): MMEDrone {
        return Mini3()
    }

}
