/*
 * Describes the Sony UMC camera by filling MMECamera's fields during construction. Focal length
 * comes from the qualifiers' Sony value, and the frame interval comes from their maxFramingRate.
 * Sensor width and height are computed from pixel pitch and pixel counts assigned first. The
 * camera is marked third party and usesNinja, and defaultDrone supplies the generic
 * MMEDefaultDrone.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.sony

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDefaultDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone

internal class SonyUMCCamera(settingsQualifiers: CameraSettingsQualifiers) : MMECamera(settingsQualifiers.isRaw) {


    init {
        cameraName = "UMC"
        friendlyCameraName = "Sony UMC"
        shortFriendlyName = "UMC"
        settingsNumber = CameraSettingsNumberController.sonyUMCCamera()
        focalLength = settingsQualifiers.sonyFocalLength
        pixelPitch = 0.00000424
        sensorXPixels = 5456.0
        sensorYPixels = 3632.0
        // 5456 × 0.00000424 = 0.02313344 wide and 3632 × 0.00000424 = 0.01539968 tall.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT4_3
        secPerFrame = 1.15
        megaPixels = 20.0
        // Sized from the raw flag passed to the superclass constructor.
        imageFileSize = getMegaBytes(isRaw)
        isThirdParty = true
        usesNinja = true
        // Read from the qualifiers' maxFramingRate, like the other Sony profiles except the a6000.
        secPerFrame = settingsQualifiers.maxFramingRate
        // todo - factory for cameras and drones
    }

    override fun defaultDrone(): MMEDrone {
        return MMEDefaultDrone()
    }
}
