/*
 * Configures the Mini 2 camera model with one init block, run after MMECamera's constructor takes
 * settingsQualifiers.isRaw. It assigns the names, settings-number controller, optics and 12 MP
 * sensor geometry, derives the sensor dimensions and image size from them, and copies the framing
 * rate from the qualifiers. defaultDrone returns a MavicMini2Drone.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.minis

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.mavics.MavicMini2Drone

class MavicMini2Camera(
    settingsQualifiers: CameraSettingsQualifiers,
) : MMECamera(settingsQualifiers.isRaw) {
    init {
        cameraName = "MavicMini2Camera"
        friendlyCameraName = "Mini 2"
        shortFriendlyName = "Mini2"
        settingsNumber = CameraSettingsNumberController.djiMini2Camera()
        focalLength = .00449

        pixelPitch = 1.56192e-6
        sensorXPixels = 4000.0
        sensorYPixels = 3000.0
        // These give 4000 × 1.56192e-6 = 0.00624768 and 3000 × 1.56192e-6 = 0.00468576, a 4:3
        // ratio that matches aspectRatio below. pixelPitch and the pixel counts must be set before
        // these two lines.
        sensorXDimension = pixelPitch*sensorXPixels
        sensorYDimension = pixelPitch*sensorYPixels
        aspectRatio = MMEAspectRatio.ASPECT4_3
        isThirdParty = false
        megaPixels = 12.0
        imageFileSize = getMegaBytes(isRaw)
        requiresVirtualControlFromMMECamera = true
        secPerFrame = settingsQualifiers.maxFramingRate
    }

    override fun defaultDrone(): MMEDrone {
        return MavicMini2Drone()
    }
}
