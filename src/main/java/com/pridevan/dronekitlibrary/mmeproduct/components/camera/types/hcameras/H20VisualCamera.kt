/*
 * Describes the zoom (visual) lens of the H20 payload as an MMECamera, set up in an init block in
 * the same way as H20ThermalCamera. It is marked varifocal and takes its focal length from the
 * qualifiers instead of a constant. Its settings numbers point at itself for the visual side and
 * at the thermal camera for the thermal side, so each H20 class can reach the other. defaultDrone
 * returns a new M350RTK on each call.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.hcameras

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.M350RTK

class H20VisualCamera(settingsQualifiers: CameraSettingsQualifiers) :
    MMECamera(isRaw = settingsQualifiers.isRaw) {

            val focalLengthSettingString = "settingH20ZoomFocalLength"


            init {
                exportPayloadNum = 42
                aspectRatio = MMEAspectRatio.ASPECT4_3
                isVarifocal = true
                // Because the lens is varifocal, this value comes from h20ZoomFocalLength in the
                // qualifiers passed at construction.
                focalLength = settingsQualifiers.h20ZoomFocalLength
                pixelPitch = 1.43E-6
                // At 1.43E-6 pitch, 5184 × 3888 pixels give 0.00741312 by 0.00555984. The ratio
                // 5184:3888 is 4:3, matching aspectRatio, and 5184 × 3888 ≈ 20.2 million pixels,
                // matching megaPixels.
                sensorXDimension = pixelPitch * 5184
                sensorYDimension = pixelPitch * 3888
                sensorYPixels = 3888.0
                sensorXPixels = 5184.0
                cameraName = "H20Zoom"
                friendlyCameraName = "H20 Zoom"
                shortFriendlyName = "H20Z"
                isThirdParty = false
                megaPixels = 20.0
                imageFileSize = getMegaBytes(this.isRaw)
                secPerFrame = settingsQualifiers.maxFramingRate
                settingsNumber = CameraSettingsNumberController.h20VisualCamera()
                isMultipleLens = true
                associatedThermalCameraSettingNumber = CameraSettingsNumberController.h20ThermalCamera()
                // Reads settingsNumber, so it has to stay after the assignment above.
                associatedVisualCameraSettingNumber = settingsNumber
                associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.H20_CAMERA_FEATURE_TYPE)

                showsThermalSettings = true

            }

    override fun defaultDrone(): MMEDrone {
        return M350RTK()
    }
}
