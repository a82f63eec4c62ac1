/*
 * Describes the thermal lens of Mavic2EnterpriseAdvanced as an MMECamera. The init block sets the
 * names, a 640 x 512 sensor, a fixed 0.009 focal length and two settings numbers that tie this
 * lens to Mavic2EnterpriseAdvancedVisualCamera. defaultDrone returns the matching drone. From the
 * qualifiers, only isRaw and maxFramingRate are used.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.two

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.mavics.Mavic2EnterpriseAdvanced

class Mavic2EnterpriseAdvancedThermalCamera(settingsQualifiers: CameraSettingsQualifiers) :
    MMECamera(settingsQualifiers.isRaw) {
    override fun defaultDrone(): MMEDrone {
        return Mavic2EnterpriseAdvanced()
    }

    init {
        cameraName = "Mavic2EnterpriseAdvanced_Thermal"
        friendlyCameraName = "Mavic 2 Enterprise Advanced Thermal"
        shortFriendlyName = "Mav2EAT"
        isRegistered = true
        isThermal = true
        pixelPitch = 12e-6
        sensorXPixels = 640.0
        sensorYPixels = 512.0
        // These are derived from the pitch and pixel counts, so those must be assigned first: 640
        // x 12e-6 = 0.00768 and 512 x 12e-6 = 0.006144, in the unit of pixelPitch.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch
        focalLength = .009
        aspectRatio = MMEAspectRatio.ASPECT4_3
        settingsNumber = CameraSettingsNumberController.mavic2EnterpriseAdvancedThermalCamera()
        megaPixels = 48.0
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.maxFramingRate
        isMultipleLens = true
        // This copies settingsNumber, so it has to stay after that assignment. The visual class
        // sets the same pair with the roles swapped, so both lenses name the same two numbers.
        associatedThermalCameraSettingNumber = settingsNumber
        associatedVisualCameraSettingNumber =
            CameraSettingsNumberController.mavic2EnterpriseAdvancedVisualCamera()
    }
}
