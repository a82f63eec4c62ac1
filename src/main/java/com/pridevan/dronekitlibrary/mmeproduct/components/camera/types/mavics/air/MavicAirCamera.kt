/*
 * Describes the original Mavic Air camera. The init block sets the inherited MMECamera fields to
 * fixed values for a 4056 × 3040 sensor with a 4:3 aspect ratio, and it has no high-res branch.
 * The camera needs the virtual control path, and defaultDrone pairs it with a DJIMavicAirDrone.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.air

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.mavics.DJIMavicAirDrone

public class MavicAirCamera(settingsQualifiers: CameraSettingsQualifiers): MMECamera(settingsQualifiers.isRaw){

    init {

        cameraName = "MavicAirCamera"
        friendlyCameraName = "Mavic Air"
        shortFriendlyName = "Air"
        settingsNumber = CameraSettingsNumberController.mavicAirCamera()
        focalLength = .00430
        pixelPitch = .0015212e-3
        sensorXPixels = 4056.0
        sensorYPixels = 3040.0
        // Worked example: 4056 × 0.0015212e-3 ≈ 0.00617 and 3040 × 0.0015212e-3 ≈ 0.00462, which
        // is close to the 4:3 ratio set below.
        sensorXDimension = sensorXPixels * pixelPitch
        sensorYDimension = sensorYPixels * pixelPitch
        aspectRatio = MMEAspectRatio.ASPECT4_3
        isThirdParty = false
        megaPixels = 12.0
        imageFileSize = getMegaBytes(isRaw)
        requiresVirtualControlFromMMECamera = true
        secPerFrame = settingsQualifiers.maxFramingRate
    }

    /**
     * Builds a new DJIMavicAirDrone on each call.
     */
    override fun defaultDrone(): MMEDrone {
        return DJIMavicAirDrone()
    }
}
