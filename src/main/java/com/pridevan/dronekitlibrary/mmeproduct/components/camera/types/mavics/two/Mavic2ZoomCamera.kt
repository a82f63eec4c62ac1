/*
 * Describes the Mavic 2 Zoom camera for DJIMavic2ZoomDrone: a 4000 x 3000 sensor at 1.56192e-6
 * pitch with a 4:3 aspect ratio. The focal length comes from
 * settingsQualifiers.mavic2ZoomFocalLength, so the caller decides which zoom position the camera
 * reflects. Mavic2EnterpriseCamera repeats these values under other friendly names and another
 * drone.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.two

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.mavics.DJIMavic2ZoomDrone

class Mavic2ZoomCamera(settingsQualifiers: CameraSettingsQualifiers) : MMECamera(settingsQualifiers.isRaw) {

    init {
        cameraName = "Mavic2Zoom"
        friendlyCameraName = "Mavic 2 Zoom/Enterprise"
        shortFriendlyName = "Mav2Z"
        settingsNumber = CameraSettingsNumberController.mavic2ZoomCamera()
        focalLength = settingsQualifiers.mavic2ZoomFocalLength
        pixelPitch = 1.56192e-6
        sensorXPixels = 4000.0
        sensorYPixels = 3000.0
        // 4000 x 1.56192e-6 = 0.00624768 and 3000 x 1.56192e-6 = 0.00468576. Moving these above
        // the pitch or pixel assignments would multiply whatever values those fields held before.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT4_3
        isThirdParty = false
        megaPixels = 12.0
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.maxFramingRate
    }

    /**
     * Its place after init has no effect, since it is a method override rather than part of
     * initialization.
     */
    override fun defaultDrone(): MMEDrone {
        return DJIMavic2ZoomDrone()
    }

}
