/*
 * Configures MMECamera for the X7 camera: a fixed 6016 by 4008 sensor with a 3:2 aspect ratio. The
 * focal length and frame interval are taken from the qualifiers, and the X7 subscription feature
 * is attached.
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

class X7Camera(settingsQualifiers: CameraSettingsQualifiers) : MMECamera(settingsQualifiers.isRaw) {

    override fun defaultDrone(): MMEDrone {
        return DJIInspire2Drone()
    }

    init {
        cameraName = "X7"
        this.friendlyCameraName = "X7"
        this.shortFriendlyName = "X7"
        settingsNumber = CameraSettingsNumberController.x7Camera()
        // Uses x7FocalLength, a qualifier separate from the proFocalLength used by the X5 cameras.
        focalLength = settingsQualifiers.x7FocalLength
        pixelPitch = 3.91e-06
        sensorXPixels = 6016.0
        sensorYPixels = 4008.0
        // 6016 × 3.91e-06 = 0.02352256 and 4008 × 3.91e-06 = 0.01567128, in the unit of
        // pixelPitch.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT3_2
        secPerFrame = 2.0
        megaPixels = 24.0
        // An exception from getMegaBytes is not caught here and escapes the constructor.
        imageFileSize = getMegaBytes(isRaw)
        isThirdParty = false
        secPerFrame = settingsQualifiers.maxFramingRate
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.X7_CAMERA_FEATURE_TYPE)
    }

}
