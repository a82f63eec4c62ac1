/*
 * Fills MMECamera with a fixed 4000 by 3000 sensor and a fixed focal length, unlike
 * XT2ThermalCamera, which reads both from the qualifiers. Only the frame interval comes from the
 * qualifiers here.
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

/**
 * This is the visual camera component of the XT2 component set.
 */
class XT2VisualCamera(settingsQualifiers: CameraSettingsQualifiers) : MMECamera(settingsQualifiers.isRaw) {

    override fun defaultDrone(): MMEDrone {
        return DJIInspire2Drone()
    }


    init {
        settingsNumber = CameraSettingsNumberController.xT2VisualCamera()
        aspectRatio = MMEAspectRatio.ASPECT4_3 // 4:3

        focalLength = 0.008

        pixelPitch = 1.85e-06

        sensorXPixels = 4000.0
        sensorYPixels = 3000.0

        // 4000 × 1.85e-06 = 0.0074 and 3000 × 1.85e-06 = 0.00555, in the unit of pixelPitch. These
        // match the 4:3 aspect ratio set above.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch


        cameraName = "XT2_Visual"
        this.friendlyCameraName = "XT2 Visual"
        this.shortFriendlyName = "XT2 vis"
        isThirdParty = false
        megaPixels = 12.0
        // An exception from getMegaBytes is not caught and escapes the constructor.
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.maxFramingRate
        // Uses the same feature type as XT2ThermalCamera, so both cameras are gated by one feature
        // type.
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.X_TWO_CAMERA_FEATURE_TYPE)

    }


}
