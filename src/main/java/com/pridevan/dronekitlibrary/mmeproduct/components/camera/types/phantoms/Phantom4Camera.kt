/*
 * Describes the Phantom 4 camera as an X3Camera. The parent's initialization runs first with these
 * settingsQualifiers and supplies all sensor, optics and file-size values, and this init then
 * renames the camera. defaultDrone returns a DJIP4Drone.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.phantoms

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.djixcameras.X3Camera
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.phantom4.DJIP4Drone

class Phantom4Camera (
    settingsQualifiers: CameraSettingsQualifiers
) : X3Camera (settingsQualifiers) {
    init {
        cameraName = "P4Camera"
        friendlyCameraName = "P4 Camera"
        shortFriendlyName = "P4"
    }

    override fun defaultDrone(): MMEDrone {
        return DJIP4Drone()
    }

}
