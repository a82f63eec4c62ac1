/*
 * Describes the thermal lens of the H20 payload as an MMECamera. The constructor hands the raw
 * flag from the qualifiers to the base class. The init block then fills the base-class fields for
 * sensor geometry, names, file size, frame interval, settings numbers and subscription feature.
 * The settings numbers link this camera to H20VisualCamera, and defaultDrone returns a new M350RTK
 * on each call.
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

class H20ThermalCamera(settingsQualifiers: CameraSettingsQualifiers) :
    MMECamera(isRaw = settingsQualifiers.isRaw) {

        init {
            exportPayloadNum = 43
            aspectRatio = MMEAspectRatio.ASPECT4_3
            focalLength = 0.0135
            pixelPitch = 12E-6
            // Sensor size is pitch times pixel count: 12E-6 × 640 = 0.00768 and 12E-6 × 512 =
            // 0.006144, in the unit of pixelPitch.
            sensorXDimension = pixelPitch * 640
            sensorYDimension = pixelPitch * 512
            sensorYPixels = 512.0
            sensorXPixels = 640.0
            cameraName = "H20Thermal"
            friendlyCameraName = "H20 Thermal"
            shortFriendlyName = "H20T"
            isThirdParty = false
            megaPixels = 1.0
            imageFileSize = getMegaBytes(this.isRaw)
            secPerFrame = settingsQualifiers.maxFramingRate
            settingsNumber = CameraSettingsNumberController.h20ThermalCamera()
            isMultipleLens = true
            // Copies settingsNumber, so it must stay after that assignment above. The visual side
            // comes from h20VisualCamera(), the same value H20VisualCamera stores as its own
            // settingsNumber.
            associatedThermalCameraSettingNumber = settingsNumber
            associatedVisualCameraSettingNumber = CameraSettingsNumberController.h20VisualCamera()
            associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.H20_T_CAMERA_FEATURE_TYPE)

            showsThermalSettings = true

        }
    override fun defaultDrone(): MMEDrone {
        return M350RTK()
    }
    }
