/*
 * Fills the MMECamera fields with fixed sensor, lens and naming values in one init block and pairs
 * the camera with Mavic4ProDrone. The raw flag and the framing rate come from the
 * CameraSettingsQualifiers passed in.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.four

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.mavics.Mavic4ProDrone

class Mavic4ProCamera(settingsQualifiers: CameraSettingsQualifiers): MMECamera(settingsQualifiers.isRaw) {


    init {
        cameraName = "Mavic4ProCamera"
        friendlyCameraName = "Mavic 4 Pro Camera"
        shortFriendlyName = "Mav4Pro"

        settingsNumber = CameraSettingsNumberController.mavic4ProCamera()

        focalLength = 0.01455
        pixelPitch = 0.000001416 //1.416µm per pixel
        sensorXPixels = 12288.0
        sensorYPixels = 8192.0

        // The width is 12288 × 0.000001416 = 0.0174, about 17.4 mm, in the unit of pixelPitch.
        // This line needs the pitch and the pixel counts assigned above it.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch



        aspectRatio = MMEAspectRatio.ASPECT3_2



        isThirdParty = false
        // This value is derived rather than fixed: 12288 × 8192 / 1,000,000 ≈ 100.66 megapixels.
        megaPixels = sensorXPixels * sensorYPixels / 1_000_000.0
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.maxFramingRate


        exportOnly = true
    }

    override fun defaultDrone(): MMEDrone {
        // Each call builds a new drone.
        return Mavic4ProDrone()
    }
}
