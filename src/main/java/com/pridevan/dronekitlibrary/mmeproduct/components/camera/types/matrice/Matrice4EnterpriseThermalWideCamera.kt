/*
 * Describes the Matrice 4 thermal wide (visual) lens as an MMECamera. It shares a feature and
 * payload number 67 with the thermal lens. The end of init stores the thermal lens's settings
 * number as the thermal partner and its own number as the visual partner, mirroring the links the
 * thermal camera makes.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.matrice

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Matrice4Enterprise

class Matrice4EnterpriseThermalWideCamera(settingsQualifiers: CameraSettingsQualifiers) :
    MMECamera(settingsQualifiers.isRaw) {

    init {
        cameraName = "Matrice4ThermalWideCamera"
        friendlyCameraName = "Matrice 4 Thermal Wide Camera"
        shortFriendlyName = "M4TW"

        associatedFeature =
            SubscriptionFeatureManager.feature(SubscriptionFeatureType.MATRICE_FOUR_ENTERPRISE_FEATURE_TYPE)

        settingsNumber = CameraSettingsNumberController.matrice4EnterpriseThermalWideCamera()
        // The thermal camera uses this same value.
        exportPayloadNum = 67

        focalLength = 0.0067
        pixelPitch = 3.33e-6
        sensorXPixels = 4032.0
        sensorYPixels = 3024.0
        sensorXDimension = sensorXPixels * pixelPitch
        // 4032 × 3.33e-6 = 0.01342656 and 3024 × 3.33e-6 = 0.01006992, exactly 4:3. Both read
        // pixelPitch and the counts set above.
        sensorYDimension = sensorYPixels * pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT4_3
        isThirdParty = false
        isMultipleLens = true
        // This is a fixed value, not derived from 4032 × 3024 (about 12.2 million).
        megaPixels = 20.0
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.p1FramingRate

        // Pairs this wide visual lens with its thermal counterpart
        isMultipleLens = true
        // This must match the settingsNumber the thermal camera assigns to itself, or the pair no
        // longer points at each other.
        associatedThermalCameraSettingNumber =
            CameraSettingsNumberController.matrice4EnterpriseThermalCamera()
        // This depends on settingsNumber being assigned earlier in this init.
        associatedVisualCameraSettingNumber = settingsNumber
    }

    /**
     * Builds a new Matrice4Enterprise on each call.
     */
    override fun defaultDrone(): MMEDrone = Matrice4Enterprise()
}
