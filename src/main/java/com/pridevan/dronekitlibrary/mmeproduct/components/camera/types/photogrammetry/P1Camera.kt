/*
 * Builds the P1 camera profile by filling the fields inherited from MMECamera in its init block.
 * Focal length and frame interval come from the CameraSettingsQualifiers passed in, and the raw
 * flag reaches the superclass constructor from the same object. Sensor size is derived from pixel
 * pitch times pixel count, so those assignments must stay in that order. defaultDrone pairs this
 * camera with an M350RTK.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.photogrammetry

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.M350RTK

internal class P1Camera(settingsQualifiers: CameraSettingsQualifiers) : MMECamera(settingsQualifiers.isRaw) {

    init {
        cameraName = "P1Camera"
        friendlyCameraName = "P1"
        shortFriendlyName = "P1"
        exportPayloadNum = 50
        exportSubNumber = 0
        settingsNumber = CameraSettingsNumberController.p1Camera()
        focalLength = settingsQualifiers.p1FocalLength
        pixelPitch = 0.0000044
        sensorXPixels = 8192.0
        sensorYPixels = 5460.0
        // 0.0000044 × 8192 = 0.0360448 wide and 0.0000044 × 5460 = 0.024024 tall, in the same unit
        // as pixelPitch.
        sensorXDimension = pixelPitch * sensorXPixels
        sensorYDimension = pixelPitch * sensorYPixels
        aspectRatio = MMEAspectRatio.ASPECT3_2
        isThirdParty = false
        megaPixels = 45.0
        // Sized from the raw flag that the qualifiers handed to the MMECamera constructor.
        imageFileSize = getMegaBytes(isRaw)
        secPerFrame = settingsQualifiers.p1FramingRate
        // Looked up from the subscription feature manager, which ties use of this camera to the P1
        // feature type.
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.P1_CAMERA_FEATURE_TYPE)
    }

    override fun defaultDrone(): MMEDrone {
        // Builds a new drone instance on each call.
        return M350RTK()
    }

}
