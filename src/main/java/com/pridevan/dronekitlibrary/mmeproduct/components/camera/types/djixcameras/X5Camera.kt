/*
 * Configures MMECamera for the X5 camera. The sensor geometry is fixed, the focal length and frame
 * interval come from the qualifiers, and the camera is tied to a subscription feature.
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

class X5Camera(settingsQualifiers: CameraSettingsQualifiers) : MMECamera(settingsQualifiers.isRaw) {


    override fun defaultDrone(): MMEDrone {
        return DJIInspire2Drone()
    }


    init {
        cameraName = "X5"
        this.friendlyCameraName = "X5"
        this.shortFriendlyName = "X5"
        settingsNumber = CameraSettingsNumberController.x5Camera()
        // Shares proFocalLength with X5SCamera, so changing that qualifier affects both cameras.
        focalLength = settingsQualifiers.proFocalLength
        pixelPitch = 3.75434e-06
        sensorXPixels = 4608.0
        sensorYPixels = 3456.0
        // 4608 × 3.75434e-06 ≈ 0.0173 and 3456 × 3.75434e-06 ≈ 0.012975, in the unit of
        // pixelPitch. The pitch and pixel counts must be set before these lines.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT4_3
        secPerFrame = 5.0

        megaPixels = 12.0

        // Unlike X3Camera, this has no fallback, so an exception from getMegaBytes escapes the
        // constructor.
        imageFileSize = getMegaBytes(isRaw)
        isThirdParty = false
        secPerFrame = settingsQualifiers.maxFramingRate
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.X5_CAMERA_FEATURE_TYPE)

    }

}
