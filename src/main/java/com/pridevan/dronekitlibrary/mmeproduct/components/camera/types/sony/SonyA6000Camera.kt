/*
 * Builds a Sony a6000 profile by setting the inherited MMECamera fields at construction. Focal
 * length comes from the qualifiers' Sony value, while the sensor, aspect ratio, frame interval and
 * megapixels are fixed here. The camera is flagged third party and usesNinja, and defaultDrone
 * returns the generic MMEDefaultDrone.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.sony

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDefaultDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone

internal class SonyA6000Camera(settingsQualifiers: CameraSettingsQualifiers) : MMECamera(settingsQualifiers.isRaw) {


    init {
        cameraName = "a6000"
        friendlyCameraName = "Sony a6000"
        shortFriendlyName = "a6000"
        settingsNumber = CameraSettingsNumberController.sonyA6000Camera()
        focalLength = settingsQualifiers.sonyFocalLength
        pixelPitch = 0.00000392
        sensorXPixels = 6000.0
        sensorYPixels = 4000.0
        // Computed only after pitch and pixel counts are set: 6000 × 0.00000392 = 0.02352 and 4000
        // × 0.00000392 = 0.01568.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT3_2
        // Unlike the other Sony profiles in this package, this interval stays fixed rather than
        // being read from the qualifiers.
        secPerFrame = 1.15
        megaPixels = 24.0
        // Sized from the raw flag that came through the superclass constructor.
        imageFileSize = getMegaBytes(isRaw)
        isThirdParty = true
        usesNinja = true
        // todo - factory for cameras and drones
    }

    override fun defaultDrone(): MMEDrone {
        return MMEDefaultDrone()
    }
}
