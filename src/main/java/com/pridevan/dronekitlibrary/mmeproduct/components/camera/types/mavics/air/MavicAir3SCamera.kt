/*
 * Describes the DJI Air 3S camera. The init block sets the base fields for the 12-megapixel 4096 ×
 * 3072 mode. When settingsQualifiers.highResSetting is true, it replaces the pitch, pixel counts,
 * megapixels and file size with the 50-megapixel values. The camera is export-only, and its
 * default drone is a MavicAir3SDrone.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.air

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.mavics.MavicAir3SDrone

class MavicAir3SCamera(settingsQualifiers: CameraSettingsQualifiers): MMECamera(settingsQualifiers.isRaw){

    init {

        cameraName = "DJIAir3SCamera"
        friendlyCameraName = "DJI Air 3S"
        shortFriendlyName = "Air3S"
        settingsNumber = CameraSettingsNumberController.mavicAir3SCamera()
        focalLength = .00870
        pixelPitch = .0032e-3
        sensorXPixels = 4096.0
        sensorYPixels = 3072.0
        // 4096 × 0.0032e-3 = 0.0131072 and 3072 × 0.0032e-3 = 0.0098304.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT4_3
        isThirdParty = false
        megaPixels = 12.0
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.maxFramingRate
        exportOnly = true
        hasHighResOption = true
        // Doubling the pixels to 8192 × 6144 while halving the pitch to 0.0016e-3 keeps the
        // products at 0.0131072 by 0.0098304, so the sensor dimensions need no update.
        if (settingsQualifiers.highResSetting) {
            pixelPitch = .0016e-3
            sensorXPixels = 4096.0 * 2
            sensorYPixels = 3072.0 * 2
            // 8192 × 6144 is about 50.3 million pixels, rounded here to 50.0.
            megaPixels = 50.0
            // Recomputed after megaPixels changes, so the file size uses the high-res values.
            imageFileSize = getMegaBytes(isRaw)
        }
    }

    override fun defaultDrone(): MMEDrone {
        return MavicAir3SDrone()
    }
}
