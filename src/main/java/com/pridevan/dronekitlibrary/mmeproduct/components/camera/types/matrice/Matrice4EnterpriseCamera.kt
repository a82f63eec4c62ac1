/*
 * Describes the main Matrice 4 Enterprise camera as an MMECamera, configured entirely in init. It
 * is tied to the Matrice 4 Enterprise subscription feature and has fixed optics. Unlike the M30
 * lenses, its frame interval comes from the qualifiers' p1FramingRate.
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

class Matrice4EnterpriseCamera(settingsQualifiers: CameraSettingsQualifiers) : MMECamera(settingsQualifiers.isRaw) {

    init {
        cameraName = "Matrice4EnterpriseCamera"
        friendlyCameraName = "Matrice 4 Enterprise"
        shortFriendlyName = "M4E"

        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MATRICE_FOUR_ENTERPRISE_FEATURE_TYPE)

        settingsNumber = CameraSettingsNumberController.matrice4EnterpriseCamera()
        exportPayloadNum = 66

        focalLength = .0123
        pixelPitch = 3.33e-6
        sensorXPixels = 5280.0
        sensorYPixels = 3956.0
        // 5280 × 3.33e-6 = 0.0175824 and 3956 × 3.33e-6 = 0.01317348 in pitch units. Both need
        // pixelPitch and the counts set first.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT4_3
        isThirdParty = false
        // This is a fixed value, not derived from the pixel counts (5280 × 3956 is about 20.9
        // million).
        megaPixels = 20.0
        imageFileSize = getMegaBytes(isRaw)
        // Uses p1FramingRate rather than maxFramingRate.
        secPerFrame = settingsQualifiers.p1FramingRate
    }

    /**
     * Builds a new Matrice4Enterprise on each call.
     */
    override fun defaultDrone(): MMEDrone = Matrice4Enterprise()
}
