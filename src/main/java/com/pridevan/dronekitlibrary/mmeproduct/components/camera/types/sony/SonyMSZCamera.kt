/*
 * Defines the Sony MSZ-2100G profile. It is the only camera here whose focal length is fixed in
 * code rather than read from the qualifiers, and the only one flagged isAgronaut. The init block
 * sets the inherited MMECamera fields, deriving sensor size from pixel pitch and the 1920 × 1080
 * pixel counts. The frame interval comes from the qualifiers' maxFramingRate, and defaultDrone
 * returns an MMEDefaultDrone.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.sony

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDefaultDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone

// todo - size and resolution may change depending on the aspect ratio of the user's WORK AREA designs

internal class SonyMSZCamera(settingsQualifiers: CameraSettingsQualifiers) : MMECamera(settingsQualifiers.isRaw) {


    init {
        cameraName = "Sony MSZ-2100G"
        friendlyCameraName = "Sony MSZ-2100G"
        shortFriendlyName = "MSZ2100G"
        settingsNumber = CameraSettingsNumberController.sonyMultiSpectralCamera()
        // focus - 6mm fixed
        focalLength = 0.006
        pixelPitch = 0.0000029
        sensorXPixels = 1920.0
        sensorYPixels = 1080.0
        // 1920 × 0.0000029 = 0.005568 wide and 1080 × 0.0000029 = 0.003132 tall.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT3_2
        secPerFrame = 2.2
        // Taken from the qualifiers' maxFramingRate.
        secPerFrame = settingsQualifiers.maxFramingRate
        megaPixels = 24.0
        imageFileSize = getMegaBytes(isRaw)
        isThirdParty = true
        // todo - factory for cameras and drones

        isAgronaut = true
    }

    override fun defaultDrone(): MMEDrone {
        return MMEDefaultDrone()
    }

}
