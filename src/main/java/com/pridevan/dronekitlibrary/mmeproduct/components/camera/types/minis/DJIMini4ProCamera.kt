/*
 * Configures the Mini 4 Pro camera model by filling inherited MMECamera fields in an init block,
 * which runs after the superclass constructor has received settingsQualifiers.isRaw. Sensor
 * geometry is assigned first, then used to derive the sensor dimensions and the image size. When
 * settingsQualifiers.highResSetting is set, a final block swaps in the 48 MP pixel counts and
 * pitch and recomputes imageFileSize. defaultDrone returns a Mini4Pro.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.minis

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Mini4Pro

class DJIMini4ProCamera(
    settingsQualifiers: CameraSettingsQualifiers,
) : MMECamera(settingsQualifiers.isRaw) {
    init {
        cameraName = "DJIMini4ProCamera"
        friendlyCameraName = "DJI Mini 4 Pro"
        shortFriendlyName = "Mini4P"
        settingsNumber = CameraSettingsNumberController.mini4pro()
        focalLength = .0067

        pixelPitch = 2.4e-6
        sensorXPixels = 4032.0
        sensorYPixels = 3024.0
        // With the 12 MP values these come to 4032 × 2.4e-6 = 0.0096768 and 3024 × 2.4e-6 =
        // 0.0072576. Neither dimension is reassigned in high-res mode.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT4_3
        isThirdParty = false
        megaPixels = 12.0
        // Computed with the 12 MP values; the high-res block recomputes it for 48 MP.
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.maxFramingRate
        hasHighResOption = true
        requiresVirtualControlToBeTurnedOff = true
        // High-res mode: 48 MP with half the pixel pitch, same sensor dimensions
        if (settingsQualifiers.highResSetting) {
            sensorXPixels = 8064.0
            sensorYPixels = 6048.0
            megaPixels = 48.0
            pixelPitch = 1.2e-6
            imageFileSize = getMegaBytes(isRaw)
        }
    }

    override fun defaultDrone(): MMEDrone {
        return Mini4Pro()
    }

}
