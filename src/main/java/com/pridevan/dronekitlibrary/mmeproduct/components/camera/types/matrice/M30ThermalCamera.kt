/*
 * Describes the M30 thermal lens as an MMECamera. Everything is set in the init block: the names,
 * the subscription feature, the settings number and the sensor geometry. The raw flag and the
 * frame interval come from the CameraSettingsQualifiers passed in.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.matrice

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Matrice30

/**
 * The qualifiers' isRaw goes to the MMECamera constructor, and init reads further qualifier
 * values, so one qualifiers object configures the whole camera.
 */
class M30ThermalCamera(settingsQualifiers: CameraSettingsQualifiers) : MMECamera(settingsQualifiers.isRaw) {

    init {
        cameraName = "M30ThermalCamera"
        friendlyCameraName = "M30ThermalCamera"
        shortFriendlyName = "M30T"

        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MATRICE_THIRTY_FEATURE_TYPE)

        settingsNumber = CameraSettingsNumberController.matrice30Thermal()
        exportPayloadNum = 53

        focalLength = .0091
        pixelPitch = .012e-3
        sensorXPixels = 1280.0
        sensorYPixels = 1024.0
        // These sizes read pixelPitch and the pixel counts assigned above, so they must stay below
        // them. 1024 × 0.012e-3 = 0.012288 and 1280 × 0.012e-3 = 0.01536, both in the unit of
        // pixelPitch.
        sensorYDimension = sensorYPixels * pixelPitch
        sensorXDimension = sensorXPixels * pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT4_3
        isThirdParty = false
        megaPixels = 12.0
        // isRaw here is the flag handed to MMECamera from settingsQualifiers.isRaw.
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.maxFramingRate
    }

    /**
     * Builds a new Matrice30 on each call.
     */
    override fun defaultDrone(): MMEDrone = Matrice30()
}
