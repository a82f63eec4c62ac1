/*
 * Describes the Mavic 2 Pro camera for DJIMavic2ProDrone: a 5472 x 3648 sensor at 2.41228e-6 pitch
 * with a fixed 0.01026 focal length. The 3:2 aspect ratio matches 5472 / 3648 = 1.5. Unlike the
 * zoom classes, nothing about the lens comes from the qualifiers; only isRaw and maxFramingRate
 * are read.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.two

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.mavics.DJIMavic2ProDrone

class Mavic2ProCamera(settingsQualifiers: CameraSettingsQualifiers) :
    MMECamera(settingsQualifiers.isRaw) {
    override fun defaultDrone(): MMEDrone {
        return DJIMavic2ProDrone()
    }

    init {
        cameraName = "Mavic2ProCamera"
        friendlyCameraName = "Mavic 2 Pro"
        shortFriendlyName = "Mav2P"
        settingsNumber = CameraSettingsNumberController.mavic2ProCamera()
        focalLength = .01026
        pixelPitch = 2.41228e-6
        sensorXPixels = 5472.0
        sensorYPixels = 3648.0
        // 5472 x 2.41228e-6 = 0.01319999616 and 3648 x 2.41228e-6 = 0.00879999744. They are
        // computed only after the pitch and pixel counts are assigned.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT3_2
        isThirdParty = false
        megaPixels = 20.0
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.maxFramingRate
    }
}
