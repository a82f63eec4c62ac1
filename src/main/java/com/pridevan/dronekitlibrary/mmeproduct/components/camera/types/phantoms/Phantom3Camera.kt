/*
 * Describes the Phantom 3 camera as an X3Camera. X3Camera's initialization runs first with the
 * same settingsQualifiers, so the optics, sensor and file-size values all come from it, and this
 * init then overwrites only the three names. defaultDrone returns a DJIP3ADrone.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.phantoms

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.djixcameras.X3Camera
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.phantom3.DJIP3ADrone

class Phantom3Camera(
    settingsQualifiers: CameraSettingsQualifiers
) : X3Camera (settingsQualifiers){
    init {
        cameraName = "P3Camera"
        friendlyCameraName = "P3 Camera"
        shortFriendlyName = "P3"

    }

    override fun defaultDrone(): MMEDrone {
        return DJIP3ADrone()
    }

}
