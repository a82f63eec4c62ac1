/*
 * Describes the L1 payload's lidar channel as an MMECamera, filling the base-class fields in its
 * init block from constants and the construction qualifiers. It shares exportPayloadNum 90742 and
 * the L1 subscription feature with L1VisualCamera. It differs in its settings number, its pixel
 * width and the qualifier its frame interval comes from. defaultDrone returns a new M350RTK on
 * each call.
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

class L1LidarCamera(settingsQualifiers: CameraSettingsQualifiers) :
    MMECamera(
        isRaw = settingsQualifiers.isRaw,
    ) {

       init {
            cameraName = "L1LidarCamera"
            friendlyCameraName = "L1 Lidar Camera"
            shortFriendlyName = "L1"
            this.exportPayloadNum = 90742
            associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.L1_CAMERA_FEATURE_TYPE)
            settingsNumber = CameraSettingsNumberController.l1LidarCamera()


            focalLength = 0.0088
            pixelPitch = 2.4E-6

            sensorXPixels = 5170.0
            sensorYPixels = 3648.0
            // Derived from the pixel counts set just above, so those assignments must come first:
            // 3648 × 2.4E-6 = 0.0087552 and 5170 × 2.4E-6 = 0.012408.
            sensorYDimension = sensorYPixels * pixelPitch
            sensorXDimension = sensorXPixels * pixelPitch

            aspectRatio = MMEAspectRatio.ASPECT3_2

            isThirdParty = false
            megaPixels = 12.0
            imageFileSize = getMegaBytes(this.isRaw)
            // The frame interval comes from l1LidarFramingRate, whereas every other camera here
            // uses maxFramingRate.
            secPerFrame = settingsQualifiers.l1LidarFramingRate
        }

    override fun defaultDrone(): MMEDrone {
        return M350RTK()
    }
}
