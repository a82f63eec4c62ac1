/*
 * Configures MMECamera for the X5S camera with a fixed 5280 by 3956 sensor, a focal length and
 * frame interval taken from the qualifiers, and the X5S subscription feature.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.djixcameras

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.inspires.DJIInspire2Drone

class X5SCamera(settingsQualifiers: CameraSettingsQualifiers) : MMECamera(settingsQualifiers.isRaw) {

    override fun defaultDrone(): MMEDrone {
        return DJIInspire2Drone()
    }

    init {
        cameraName = "X5S"
        this.friendlyCameraName = "X5S"
        this.shortFriendlyName = "X5S"
        settingsNumber = CameraSettingsNumberController.x5SCamera()
        focalLength = settingsQualifiers.proFocalLength
        pixelPitch = 3.2813313e-06
        sensorXPixels = 5280.0
        sensorYPixels = 3956.0
        // 5280 × 3.2813313e-06 ≈ 0.017325 and 3956 × 3.2813313e-06 ≈ 0.012981, in the unit of
        // pixelPitch.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch
        // Set directly instead of derived from the pixel counts, whose ratio is about 1.335.
        aspectRatio = MMEAspectRatio.ASPECT4_3
        isThirdParty = false
        megaPixels = 20.0
        // There is no fallback, so any exception from getMegaBytes aborts construction.
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.maxFramingRate
        // Looks up the feature once, at construction, through SubscriptionFeatureManager.
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.X5_S_CAMERA_FEATURE_TYPE)
    }

}
