/*
 * Configures the Phantom 4 Pro camera, a 20 MP, 3:2 sensor whose fields are filled in one init
 * block after MMECamera's constructor has received settingsQualifiers.isRaw. The class is open:
 * Phantom4AdvancedCamera extends it, inherits all of these values, and then renames them in its
 * own init. defaultDrone returns a DJIP4PDrone.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.phantoms

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.phantom4.DJIP4PDrone

open class Phantom4ProCamera(
    settingsQualifiers: CameraSettingsQualifiers
) : MMECamera (settingsQualifiers.isRaw){
    init {
        cameraName = "P4PCamera"
        friendlyCameraName = "P4P Camera"
        shortFriendlyName = "P4P"
        settingsNumber = CameraSettingsNumberController.p4pCamera()
        focalLength = .00880
        pixelPitch = 2.41228e-6
        sensorYPixels = 3648.0
        sensorXPixels = 5472.0
        // Both pixel counts are assigned above, so their order does not matter. The results are
        // 5472 × 2.41228e-6 ≈ 0.0132 and 3648 × 2.41228e-6 ≈ 0.0088, a ratio of 1.5 that matches
        // ASPECT3_2.
        sensorXDimension = pixelPitch*sensorXPixels
        sensorYDimension = pixelPitch*sensorYPixels
        aspectRatio = MMEAspectRatio.ASPECT3_2
        isThirdParty = false
        megaPixels = 20.0
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.maxFramingRate
    }

    override fun defaultDrone(): MMEDrone {
        return DJIP4PDrone()
    }

}
