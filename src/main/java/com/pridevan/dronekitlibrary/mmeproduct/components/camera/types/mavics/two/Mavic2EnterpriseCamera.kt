/*
 * Describes the camera of DJIMavic2EnterpriseDrone. It uses the same cameraName, settings number
 * and sensor figures as Mavic2ZoomCamera; only the friendly names and the default drone differ.
 * Besides isRaw and maxFramingRate, the focal length is the one value taken from the qualifiers,
 * so the caller's zoom choice is carried into the camera.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.two

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.mavics.DJIMavic2EnterpriseDrone

class Mavic2EnterpriseCamera(settingsQualifiers: CameraSettingsQualifiers) : MMECamera(settingsQualifiers.isRaw) {
    override fun defaultDrone(): MMEDrone {
        return DJIMavic2EnterpriseDrone()
    }

    init {
        cameraName = "Mavic2Zoom"
        friendlyCameraName = "Mavic 2 Enterprise"
        shortFriendlyName = "Mav2E"
        settingsNumber =  CameraSettingsNumberController.mavic2ZoomCamera()
        // Not fixed here: whatever mavic2ZoomFocalLength holds in the qualifiers becomes this
        // camera's focal length.
        focalLength = settingsQualifiers.mavic2ZoomFocalLength
        pixelPitch = 1.56192e-6
        sensorXPixels = 4000.0
        sensorYPixels = 3000.0
        // 4000 x 1.56192e-6 = 0.00624768 and 3000 x 1.56192e-6 = 0.00468576. These products depend
        // on the pitch and pixel counts being assigned before them.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT4_3
        isThirdParty = false
        megaPixels = 12.0
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.maxFramingRate
    }
}
