/*
 * Describes the DJI Lito 1 camera as an MMECamera. The raw flag goes to the base constructor, and
 * the init block sets names, settings number, optics, sensor size, file size and frame interval.
 * It is marked exportOnly. Unlike the H20 and L1 cameras, it assigns no exportPayloadNum or
 * associatedFeature, leaving those to MMECamera. defaultDrone returns a new DJILito1Drone on each
 * call.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.lito

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.litos.DJILito1Drone

class Lito1Camera(settingsQualifiers: CameraSettingsQualifiers) :
    MMECamera(isRaw = settingsQualifiers.isRaw) {

        init {

            cameraName = "DJILito1Camera"
            this.friendlyCameraName = "DJI Lito 1"
            this.shortFriendlyName = "Lito1"
            this.settingsNumber = CameraSettingsNumberController.lito1Camera()
            this.focalLength = 0.0087
            this.pixelPitch = 3.2E-6
            this.sensorXPixels = 4096.0
            this.sensorYPixels = 3072.0
            // Uses the pixel counts and pitch set above: 4096 × 3.2E-6 = 0.0131072 and 3072 ×
            // 3.2E-6 = 0.0098304. The ratio 4096:3072 is 4:3, matching aspectRatio.
            this.sensorXDimension = sensorXPixels * pixelPitch
            this.sensorYDimension = sensorYPixels * pixelPitch
            this.aspectRatio = MMEAspectRatio.ASPECT4_3
            this.isThirdParty = false
            this.megaPixels = 12.0
            this.imageFileSize = getMegaBytes(this.isRaw)
            this.secPerFrame = settingsQualifiers.maxFramingRate
            this.exportOnly = true
        }
    override fun defaultDrone(): MMEDrone {
        return DJILito1Drone()
    }
    }
