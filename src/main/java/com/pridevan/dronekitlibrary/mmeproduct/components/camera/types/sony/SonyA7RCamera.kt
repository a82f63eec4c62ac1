/*
 * Configures the Sony a7r profile by assigning MMECamera's inherited fields in init. Focal length
 * and the frame interval come from the qualifiers, and the raw flag goes through the superclass
 * constructor. Pixel pitch and counts match the a7RII profile, so both derive the same sensor
 * size. The camera is marked third party and usesNinja, and defaultDrone supplies an
 * MMEDefaultDrone.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.sony

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDefaultDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone

internal class SonyA7RCamera(settingsQualifiers: CameraSettingsQualifiers) : MMECamera(settingsQualifiers.isRaw) {

    // picture size (4:3 image aspect ratio in megapixels) L/STD: 35mm 36.4M; APS-C 16.9M; APS-C S35 18.0M

    init {
        cameraName = "a7r"
        friendlyCameraName = "Sony a7r"
        shortFriendlyName = "a7r"
        settingsNumber = CameraSettingsNumberController.sonyA7RCamera()
        focalLength = settingsQualifiers.sonyFocalLength
        pixelPitch = 0.00000488
        sensorXPixels = 7360.0
        sensorYPixels = 4912.0
        // 7360 × 0.00000488 = 0.0359168 wide and 4912 × 0.00000488 = 0.02397056 tall, the same as
        // the a7RII.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT4_3
        secPerFrame = 1.0
        megaPixels = 36.4
        imageFileSize = getMegaBytes(isRaw)
        isThirdParty = true
        // Read from the qualifiers' maxFramingRate.
        secPerFrame = settingsQualifiers.maxFramingRate
        usesNinja = true
        // todo - factory for cameras and drones
    }

    override fun defaultDrone(): MMEDrone {
        // Builds a new default drone on each call.
        return MMEDefaultDrone()
    }
}
