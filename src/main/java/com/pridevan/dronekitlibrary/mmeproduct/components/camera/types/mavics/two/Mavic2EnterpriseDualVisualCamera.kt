/*
 * Describes the visual lens of DJIMavic2EnterpriseDualDrone: a 4000 x 3000 sensor at 1.56192e-6
 * pitch with a 0.0045 focal length, built directly on MMECamera. Its init block sets the visual
 * settings number to itself and names the thermal lens's number, mirroring
 * Mavic2EnterpriseDualThermalCamera. That way either lens object can look up its partner's
 * settings.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.two

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.mavics.DJIMavic2EnterpriseDualDrone

class Mavic2EnterpriseDualVisualCamera(settingsQualifiers: CameraSettingsQualifiers) :
    MMECamera(settingsQualifiers.isRaw) {
    override fun defaultDrone(): MMEDrone {
        return DJIMavic2EnterpriseDualDrone()
    }

    init {
        cameraName = "Mavic2Dual_Visual"
        friendlyCameraName = "Mavic 2 Enterprise Dual Visual"
        shortFriendlyName = "Mav2EDV"
        isRegistered = true
        isThermal = false
        pixelPitch = 1.56192e-6
        sensorXPixels = 4000.0
        sensorYPixels = 3000.0
        // 4000 x 1.56192e-6 = 0.00624768 and 3000 x 1.56192e-6 = 0.00468576, the same sensor size
        // as the Mavic 2 Zoom classes. Both lines depend on the pitch and pixel counts above.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch
        focalLength = .0045
        aspectRatio = MMEAspectRatio.ASPECT4_3
        settingsNumber =
            CameraSettingsNumberController.mavic2EnterpriseDualVisualCamera()
        megaPixels = 48.0
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.maxFramingRate
        isMultipleLens = true
        // In the thermal class these two are assigned in the opposite order. Their relative order
        // is free; what matters is that settingsNumber is assigned before either of them reads it.
        associatedVisualCameraSettingNumber = settingsNumber
        associatedThermalCameraSettingNumber =
            CameraSettingsNumberController.mavic2EnterpriseDualThermalCamera()
    }
}
