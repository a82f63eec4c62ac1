/*
 * Describes the thermal lens of DJIMavic2EnterpriseDualDrone: a 160 x 120 sensor at 12.0e-6 pitch
 * with a fixed 0.00176646 focal length and a 4:3 ratio. defaultDrone returns that drone, and the
 * init block sets everything else. isMultipleLens and the two associated settings numbers link it
 * to Mavic2EnterpriseDualVisualCamera, which sets the same pair from the visual side.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.two

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.mavics.DJIMavic2EnterpriseDualDrone

class Mavic2EnterpriseDualThermalCamera(settingsQualifiers: CameraSettingsQualifiers) :
    MMECamera(settingsQualifiers.isRaw) {
    override fun defaultDrone(): MMEDrone {
        return DJIMavic2EnterpriseDualDrone()
    }

    init {
        cameraName = "Mavic2Dual_Thermal"
        friendlyCameraName = "Mavic 2 Enterprise Dual Thermal"
        shortFriendlyName = "Mav2EDT"
        isRegistered = true
        isThermal = true
        pixelPitch = 12.0e-6
        sensorXPixels = 160.0
        sensorYPixels = 120.0
        // 160 x 12.0e-6 = 0.00192 and 120 x 12.0e-6 = 0.00144. The pitch and pixel counts above
        // must already be set, or earlier field values would be multiplied.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch
        focalLength = .00176646
        aspectRatio = MMEAspectRatio.ASPECT4_3
        settingsNumber =
            CameraSettingsNumberController.mavic2EnterpriseDualThermalCamera()
        megaPixels = 48.0
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.maxFramingRate
        isMultipleLens = true
        // This reads settingsNumber, so it must come after that assignment. The visual number is
        // fetched fresh from CameraSettingsNumberController rather than from another camera
        // object.
        associatedThermalCameraSettingNumber = settingsNumber
        associatedVisualCameraSettingNumber =
            CameraSettingsNumberController.mavic2EnterpriseDualVisualCamera()
    }
}
