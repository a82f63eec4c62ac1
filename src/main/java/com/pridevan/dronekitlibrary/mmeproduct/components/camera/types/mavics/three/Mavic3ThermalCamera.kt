/*
 * Describes the Mavic 3 Thermal camera as a multi-lens camera. Its init block sets the enterprise
 * subscription feature, its own export payload number and wide-lens geometry on the MMECamera
 * fields. It then links a thermal settings number and a visual settings number. defaultDrone pairs
 * it with Mavic3EnterpriseThermal.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.three

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Mavic3EnterpriseThermal

class Mavic3ThermalCamera(settingsQualifiers: CameraSettingsQualifiers): MMECamera(settingsQualifiers.isRaw) {

    init {
        cameraName = "Mavic3ThermalCamera"
        friendlyCameraName = "Mavic 3 Thermal Camera"
        shortFriendlyName = "Mav3T"
        // This is the same subscription feature as the other enterprise and multispectral cameras.
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MAVIC_THREE_ENTERPRISE_FEATURE_TYPE)

        settingsNumber = CameraSettingsNumberController.mavic3ThermalCamera()

        // This payload number differs from the 66 of the enterprise camera and the 68 of the
        // multispectral pair.
        exportPayloadNum = 67


        //Mavic 3 wide lens
        focalLength = .0123
        pixelPitch = 0.00000333 //3.33µm per pixel
        sensorXPixels = 5280.0
        sensorYPixels = 3956.0


        // The width is 5280 × 0.00000333 ≈ 0.0176 and the height is 3956 × 0.00000333 ≈ 0.0132,
        // the same geometry as Mavic3EnterpriseCamera.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch




        aspectRatio = MMEAspectRatio.ASPECT4_3

        isThirdParty = false
        megaPixels = 20.0
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.p1FramingRate

        // Marks the camera as having more than one lens, which the two associated settings numbers
        // below describe.
        isMultipleLens = true
        // This line must follow the settingsNumber assignment above, or it would take the field's
        // earlier value.
        associatedThermalCameraSettingNumber = settingsNumber
        // Points the visual lens at the settings number that Mavic3EnterpriseCamera uses.
        associatedVisualCameraSettingNumber = CameraSettingsNumberController.mavic3EnterpriseCamera()
    }


    override fun defaultDrone(): MMEDrone {
        return Mavic3EnterpriseThermal()
    }
}
