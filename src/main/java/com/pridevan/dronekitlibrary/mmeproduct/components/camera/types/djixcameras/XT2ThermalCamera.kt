/*
 * Configures MMECamera for the thermal camera of the XT2 pair. Its resolution and focal length
 * both come from the qualifiers instead of being fixed. Sensor size is the pitch times that
 * resolution, and the camera shares its subscription feature type with XT2VisualCamera.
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

class XT2ThermalCamera(settingsQualifiers: CameraSettingsQualifiers) : MMECamera(settingsQualifiers.isRaw) {

    override fun defaultDrone(): MMEDrone {
        return DJIInspire2Drone()
    }


    init {
        settingsNumber = CameraSettingsNumberController.xT2ThermalCamera()
        aspectRatio = MMEAspectRatio.ASPECT4_3 // 4:3

        // xT2Resolution is a pair read as width first and height second.
        val xResolution: Double = settingsQualifiers.xT2Resolution.first.toDouble()
        val yResolution: Double = settingsQualifiers.xT2Resolution.second.toDouble()

        focalLength = settingsQualifiers.xT2FocalLength

        pixelPitch = 1.7e-05

        // Uses the local resolution values, so this works before sensorXPixels and sensorYPixels
        // are assigned below. For example, a 640 by 512 resolution gives 1.7e-05 × 640 = 0.01088
        // and 1.7e-05 × 512 = 0.008704.
        sensorXDimension = pixelPitch * xResolution
        sensorYDimension = pixelPitch * yResolution

        sensorYPixels = yResolution
        sensorXPixels = xResolution

        cameraName = "XT2"
        this.friendlyCameraName = "XT2"
        this.shortFriendlyName = "XT2"
        isThirdParty = false
        megaPixels = 12.0
        // An exception from getMegaBytes is not caught and escapes the constructor.
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.maxFramingRate
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.X_TWO_CAMERA_FEATURE_TYPE)

    }


}
