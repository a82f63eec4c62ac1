/*
 * Describes the DJI Air 2S camera. The init block sets the inherited MMECamera fields to fixed
 * values for a 5472 × 3648 sensor with a 3:2 aspect ratio. Unlike the other Air cameras, it has no
 * high-res branch. defaultDrone pairs the camera with a MavicAir2S.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.air

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.mavics.MavicAir2S

public class MavicAir2SCamera(settingsQualifiers: CameraSettingsQualifiers): MMECamera(settingsQualifiers.isRaw){

    init {

        cameraName = "MavicAir2SCamera"
        friendlyCameraName = "DJI Air 2S"
        shortFriendlyName = "Air2S"

        requiresVirtualControlFromMMECamera = true
        settingsNumber = CameraSettingsNumberController.mavicAir2SCamera()
        focalLength = .00840
        pixelPitch = .00240e-3
        sensorXPixels = 5472.0
        sensorYPixels = 3648.0
        // Worked example: 5472 × 0.0024e-3 = 0.0131328 and 3648 × 0.0024e-3 = 0.0087552, so the
        // dimensions keep the 3:2 ratio set below.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT3_2
        isThirdParty = false
        megaPixels = 20.0
        imageFileSize = getMegaBytes(isRaw)
        // The frame interval is taken directly from the qualifiers passed to the constructor.
        secPerFrame = settingsQualifiers.maxFramingRate
    }

    override fun defaultDrone(): MMEDrone {
        return MavicAir2S()
    }

}
