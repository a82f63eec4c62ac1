/*
 * Configures the Mini 5 Pro camera model through one init block, run after MMECamera's constructor
 * takes settingsQualifiers.isRaw. It sets the names, settings-number controller, optics, sensor
 * geometry and derived sizes, and sets exportOnly to true. It has no high-res branch. defaultDrone
 * returns a Mini5Pro.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.minis

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.minis.Mini5Pro

class Mini5ProCamera(
    settingsQualifiers: CameraSettingsQualifiers,
) : MMECamera(settingsQualifiers.isRaw) {
    init {
        cameraName = "DJIMini5ProCamera"
        friendlyCameraName = "DJI Mini 5 Pro"
        shortFriendlyName = "Mini5P"
        settingsNumber = CameraSettingsNumberController.mini5ProCamera()
        focalLength = .00870

        pixelPitch = 3.2e-6
        sensorXPixels = 4096.0
        sensorYPixels = 3072.0
        // These give 4096 × 3.2e-6 = 0.0131072 and 3072 × 3.2e-6 = 0.0098304, a 4:3 ratio. 4096 ×
        // 3072 pixels is about 12.6 million, which is stored as megaPixels 12.0.
        sensorXDimension = sensorXPixels*pixelPitch
        sensorYDimension = sensorYPixels*pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT4_3
        isThirdParty = false
        megaPixels = 12.0
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.maxFramingRate
        exportOnly = true
    }

    override fun defaultDrone(): MMEDrone {
        return Mini5Pro()
    }

}
