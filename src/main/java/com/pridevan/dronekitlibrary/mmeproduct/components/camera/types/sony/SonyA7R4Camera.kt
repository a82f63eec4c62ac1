/*
 * Fills MMECamera's fields with the Sony a7RIV profile when the object is built. Focal length
 * comes from the qualifiers' Sony value and the frame interval from their maxFramingRate, so
 * different qualifiers give different instances. Physical sensor size is derived from pitch and
 * pixel counts set just before it. defaultDrone returns a generic MMEDefaultDrone.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.sony

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDefaultDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone

internal class SonyA7R4Camera(settingsQualifiers: CameraSettingsQualifiers) : MMECamera(settingsQualifiers.isRaw) {

    init {
        cameraName = "a7r4"
        friendlyCameraName = "Sony a7RIV"
        shortFriendlyName = "a7RIV"
        settingsNumber = CameraSettingsNumberController.sonyA7RIVCamera()
        focalLength = settingsQualifiers.sonyFocalLength
        pixelPitch = 0.00000373
        sensorXPixels = 9504.0
        sensorYPixels = 6336.0
        // 9504 × 0.00000373 = 0.03544992 wide and 6336 × 0.00000373 = 0.02363328 tall.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT3_2
        secPerFrame = 1.0
        megaPixels = 60.2173
        // Sized from the raw flag passed up from the qualifiers.
        imageFileSize = getMegaBytes(isRaw)
        isThirdParty = true
        usesNinja = true
        // Takes the interval from the qualifiers' maxFramingRate, shared with the other Sony
        // profiles that read it.
        secPerFrame = settingsQualifiers.maxFramingRate
        // todo - factory for cameras and drones
    }

    override fun defaultDrone(): MMEDrone {
        return MMEDefaultDrone()
    }
}
