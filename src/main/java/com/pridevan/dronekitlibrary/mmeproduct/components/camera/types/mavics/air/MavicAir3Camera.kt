/*
 * Describes the DJI Air 3 camera. The init block sets the base fields for the 12-megapixel 4032 ×
 * 3024 mode. If settingsQualifiers.highResSetting is true, it then overwrites the pitch, pixel
 * counts, megapixels and file size with the 48-megapixel values. The camera is marked export-only,
 * and its default drone is a MavicAir3Drone.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.air

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.mavics.MavicAir3Drone

class MavicAir3Camera(settingsQualifiers: CameraSettingsQualifiers) : MMECamera(
    settingsQualifiers.isRaw
) {

    init {

        cameraName = "DJIAir3Camera"
        friendlyCameraName = "DJI Air 3"
        shortFriendlyName = "Air3"
        settingsNumber = CameraSettingsNumberController.mavicAir3Camera()
        focalLength = .00670
        pixelPitch = .00240e-3
        sensorXPixels = 4032.0
        sensorYPixels = 3024.0
        // 4032 × 0.0024e-3 = 0.0096768 and 3024 × 0.0024e-3 = 0.0072576.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT4_3
        isThirdParty = false
        megaPixels = 12.0
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.maxFramingRate
        exportOnly = true
        hasHighResOption = true
        // The pitch halves while the pixel counts double, so pixels × pitch still gives 0.0096768
        // by 0.0072576 and the dimensions set above still match.
        if (settingsQualifiers.highResSetting) {
            pixelPitch = .0012e-3
            sensorXPixels = 4032.0 * 2
            sensorYPixels = 3024.0 * 2
            megaPixels = 48.0
            // Called again so the file size is computed with the 48-megapixel values now in place.
            imageFileSize = getMegaBytes(isRaw)
        }
    }

    override fun defaultDrone(): MMEDrone {
        return MavicAir3Drone()
    }
}
