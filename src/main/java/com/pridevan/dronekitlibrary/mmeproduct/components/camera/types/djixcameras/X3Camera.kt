/*
 * Configures MMECamera for a fixed-lens camera. The init block sets its names, lens, sensor
 * geometry and file size, and DJIInspire2Drone is its default drone.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.djixcameras

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.inspires.DJIInspire2Drone

/**
 * Open so other camera types can build on it. Only isRaw goes to the MMECamera constructor; the
 * other qualifiers are read in init.
 */
open class X3Camera(settingsQualifiers: CameraSettingsQualifiers) : MMECamera(settingsQualifiers.isRaw) {

    override fun defaultDrone(): MMEDrone {
        return DJIInspire2Drone()
    }

    init {
        cameraName = "X3"
        friendlyCameraName = "X3"
        shortFriendlyName = "X3"
        settingsNumber = CameraSettingsNumberController.x3Camera()
        focalLength = 0.00361
        pixelPitch = 1.56192e-06
        sensorXPixels = 4000.0
        sensorYPixels = 3000.0
        // Computed from the pixel count and pitch set just above, so those must be assigned first:
        // 4000 × 1.56192e-06 = 0.00624768 and 3000 × 1.56192e-06 = 0.00468576, in the same unit as
        // pixelPitch.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT4_3
        isThirdParty = false
        megaPixels = 12.0
        // Fall back to 15 MB when the file size can't be computed
        val megaBytes = try {
            this.getMegaBytes(isRaw)
        } catch (e: Exception) {
            15.0
        }
        imageFileSize = megaBytes
        secPerFrame = settingsQualifiers.maxFramingRate
    }
}
