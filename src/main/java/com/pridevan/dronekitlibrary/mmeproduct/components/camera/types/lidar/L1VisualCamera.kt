/*
 * Describes the L1 payload's visual channel as an MMECamera, set up in the init block from
 * constants and the qualifiers. It matches L1LidarCamera in exportPayloadNum 90742, the L1
 * subscription feature, focal length, pitch and height. It differs in its names, its settings
 * number, a 5472-pixel width and a frame interval taken from maxFramingRate. defaultDrone returns
 * a new M350RTK on each call.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.lidar

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.M350RTK

class L1VisualCamera(settingsQualifiers: CameraSettingsQualifiers) :
    MMECamera(
        isRaw = settingsQualifiers.isRaw,
    ) {

        init {
            cameraName = "L1VisualCamera"
            friendlyCameraName = "L1 Visual Camera"
            shortFriendlyName = "L1 Vis"
            this.exportPayloadNum = 90742
            associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.L1_CAMERA_FEATURE_TYPE)
            settingsNumber = CameraSettingsNumberController.l1VisualCamera()

            focalLength = 0.0088
            pixelPitch = 2.4E-6

            sensorXPixels = 5472.0
            sensorYPixels = 3648.0
            // Computed from the pixel counts above, which must be set first: 3648 × 2.4E-6 =
            // 0.0087552 and 5472 × 2.4E-6 = 0.0131328. The ratio 5472:3648 is exactly 3:2,
            // matching aspectRatio.
            sensorYDimension = sensorYPixels * pixelPitch
            sensorXDimension = sensorXPixels * pixelPitch

            aspectRatio = MMEAspectRatio.ASPECT3_2

            isThirdParty = false
            megaPixels = 12.0
            imageFileSize = getMegaBytes(this.isRaw)
            secPerFrame = settingsQualifiers.maxFramingRate

        }

    override fun defaultDrone(): MMEDrone {
        return M350RTK()
    }
    }
