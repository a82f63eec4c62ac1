/*
 * Describes the Mavic 3 Multispectral camera. Its init block fills the MMECamera fields with its
 * own small sensor and lens values, the enterprise subscription feature and export payload number
 * 68. defaultDrone returns a Mavic3MultiSpectral. The visual sensor of the same drone is a
 * separate class with the same payload number and default drone.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.three

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Mavic3MultiSpectral

class Mavic3MultiSpectralCamera(settingsQualifiers: CameraSettingsQualifiers): MMECamera(settingsQualifiers.isRaw) {


    init {
        cameraName = "Mavic3MultispectralCamera"
        friendlyCameraName = "Mavic 3 Multispectral Camera"
        shortFriendlyName = "Mav3M"
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MAVIC_THREE_ENTERPRISE_FEATURE_TYPE)

        settingsNumber = CameraSettingsNumberController.mavic3MultiSpectral()

        // Mavic3MultiSpectralVisualCamera sets this same value, so both cameras that default to
        // Mavic3MultiSpectral share it.
        exportPayloadNum = 68


        focalLength = .00434
        pixelPitch = 0.000002 //2 microns per pixel
        sensorXPixels = 2592.0
        sensorYPixels = 1944.0


        // The width is 2592 × 0.000002 = 0.005184 and the height is 1944 × 0.000002 = 0.003888.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch




        aspectRatio = MMEAspectRatio.ASPECT4_3

        isThirdParty = false
        // This is fixed at 5.0, while 2592 × 1944 is about 5.04 million pixels.
        megaPixels = 5.0
        imageFileSize = getMegaBytes(isRaw)
        // This camera uses maxFramingRate, but the visual sensor of the same drone uses
        // p1FramingRate.
        secPerFrame = settingsQualifiers.maxFramingRate
    }


    override fun defaultDrone(): MMEDrone {
        return Mavic3MultiSpectral()
    }
}
