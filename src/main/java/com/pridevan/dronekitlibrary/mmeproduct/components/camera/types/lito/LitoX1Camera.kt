/*
 * Describes the DJI Lito X1 camera as an MMECamera with the same focal length, pitch, pixel
 * counts, aspect ratio and megapixel figure as Lito1Camera. Only the names, the settings number
 * from litoX1Camera() and the default drone differ. The init block fills the base-class fields,
 * marks the camera exportOnly and leaves exportPayloadNum and associatedFeature to MMECamera.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.lito

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.litos.DJILitoX1Drone

class LitoX1Camera (settingsQualifiers: CameraSettingsQualifiers) :
    MMECamera(isRaw = settingsQualifiers.isRaw) {


            init {

                cameraName = "DJILitoX1Camera"
                this.friendlyCameraName = "DJI Lito X1"
                this.shortFriendlyName = "LitoX1"
                this.settingsNumber = CameraSettingsNumberController.litoX1Camera()
                this.focalLength = 0.0087
                this.pixelPitch = 3.2E-6
                this.sensorXPixels = 4096.0
                this.sensorYPixels = 3072.0
                // Must follow the pixel count and pitch assignments: 4096 × 3.2E-6 = 0.0131072 by
                // 3072 × 3.2E-6 = 0.0098304, and 4096 × 3072 ≈ 12.6 million pixels against
                // megaPixels 12.
                this.sensorXDimension = sensorXPixels * pixelPitch
                this.sensorYDimension = sensorYPixels * pixelPitch
                this.aspectRatio = MMEAspectRatio.ASPECT4_3
                this.isThirdParty = false
                this.megaPixels = 12.0
                this.imageFileSize = getMegaBytes(this.isRaw)
                this.secPerFrame = settingsQualifiers.maxFramingRate
                this.exportOnly = true

            }

    /**
     * Returns a new DJILitoX1Drone on each call.
     */
    override fun defaultDrone(): MMEDrone {
        return DJILitoX1Drone()
    }
}
