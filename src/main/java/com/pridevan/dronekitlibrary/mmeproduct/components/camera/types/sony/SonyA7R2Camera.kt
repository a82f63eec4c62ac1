/*
 * Sets up the Sony a7RII profile in MMECamera's fields during construction. Focal length is taken
 * from the qualifiers' Sony value, and the raw flag reaches the superclass constructor. Sensor
 * dimensions are computed from pixel pitch and pixel counts, so those must be assigned first. The
 * frame interval comes from the qualifiers' maxFramingRate, and defaultDrone hands back an
 * MMEDefaultDrone.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.sony

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDefaultDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone

internal class SonyA7R2Camera(settingsQualifiers: CameraSettingsQualifiers) : MMECamera(settingsQualifiers.isRaw) {

    init {
        cameraName = "a7rII"
        friendlyCameraName = "Sony a7RII"
        shortFriendlyName = "a7RII"
        settingsNumber = CameraSettingsNumberController.sonyA7RIICamera()
        focalLength = settingsQualifiers.sonyFocalLength
        pixelPitch = 0.00000488
        sensorXPixels = 7360.0
        sensorYPixels = 4912.0
        // 7360 × 0.00000488 = 0.0359168 wide and 4912 × 0.00000488 = 0.02397056 tall.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT4_3
        secPerFrame = 1.0
        megaPixels = 42.4
        imageFileSize = getMegaBytes(isRaw)
        isThirdParty = true
        usesNinja = true
        // Uses the shared maxFramingRate qualifier, the same one read by the a7r, a7RIV, UMC and
        // MSZ profiles.
        secPerFrame = settingsQualifiers.maxFramingRate
        // todo - factory for cameras and drones
    }

    override fun defaultDrone(): MMEDrone {
        return MMEDefaultDrone()
    }

}
