/*
 * Describes the Matrice 4 thermal lens as an MMECamera whose megapixels are computed from its 640
 * × 512 sensor. The end of init links it to the thermal wide camera. Its own settings number is
 * stored as the thermal partner, and the wide camera's number is stored as the visual partner. The
 * wide camera stores the same two numbers in mirrored roles.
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

class Matrice4EnterpriseThermalCamera(settingsQualifiers: CameraSettingsQualifiers) :
    MMECamera(settingsQualifiers.isRaw) {

    init {
        cameraName = "Matrice4ThermalCamera"
        friendlyCameraName = "Matrice 4 Thermal Camera"
        shortFriendlyName = "M4T"

        associatedFeature =
            SubscriptionFeatureManager.feature(SubscriptionFeatureType.MATRICE_FOUR_ENTERPRISE_FEATURE_TYPE)

        settingsNumber = CameraSettingsNumberController.matrice4EnterpriseThermalCamera()
        // The thermal wide camera uses the same export payload number, 67.
        exportPayloadNum = 67

        focalLength = .0123
        pixelPitch = 12.0e-6
        sensorXPixels = 640.0
        sensorYPixels = 512.0
        sensorXDimension = sensorXPixels * pixelPitch
        // 640 × 12.0e-6 = 0.00768 and 512 × 12.0e-6 = 0.006144 in pitch units.
        sensorYDimension = sensorYPixels * pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT4_3
        isThirdParty = false
        isMultipleLens = true
        // 640 × 512 / 1,000,000 = 0.32768. This must follow the pixel-count assignments.
        megaPixels = sensorXPixels * sensorYPixels / 1_000_000.0
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.p1FramingRate

        // Pairs this thermal lens with its wide visual counterpart
        isMultipleLens = true
        // This reads settingsNumber, so it has to come after settingsNumber is assigned above. If
        // either number changes, the wide camera's mirrored assignments must change with it.
        associatedThermalCameraSettingNumber = settingsNumber
        associatedVisualCameraSettingNumber =
            CameraSettingsNumberController.matrice4EnterpriseThermalWideCamera()
    }

    /**
     * Builds a new Matrice4Enterprise on each call.
     */
    override fun defaultDrone(): MMEDrone = Matrice4Enterprise()
}
