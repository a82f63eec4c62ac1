/*
 * Describes the visual lens of Mavic2EnterpriseAdvanced by extending MavicAir2Camera. The
 * superclass initializer runs before this init block, which then overwrites only the names, the
 * thermal flag and the settings numbers. Anything MavicAir2Camera sets that is not reassigned here
 * stays in effect, and defaultDrone returns Mavic2EnterpriseAdvanced.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.two

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.air.MavicAir2Camera
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.mavics.Mavic2EnterpriseAdvanced

class Mavic2EnterpriseAdvancedVisualCamera(settingsQualifiers: CameraSettingsQualifiers) :
    MavicAir2Camera(settingsQualifiers) {
    override fun defaultDrone(): MMEDrone {
        return Mavic2EnterpriseAdvanced()
    }

    init {
        cameraName = "Mavic2EnterpriseAdvanced_Visual"
        friendlyCameraName = "Mavic 2 Enterprise Advanced Visual"
        shortFriendlyName = "Mav2EA"
        isThermal = false
        settingsNumber = CameraSettingsNumberController.mavic2EnterpriseAdvancedVisualCamera()
        isMultipleLens = true
        // This mirrors Mavic2EnterpriseAdvancedThermalCamera: there the thermal number is its own
        // settingsNumber and the visual number is this class's, so each lens can find its partner.
        associatedThermalCameraSettingNumber =
            CameraSettingsNumberController.mavic2EnterpriseAdvancedThermalCamera()
        associatedVisualCameraSettingNumber = settingsNumber
    }
}
