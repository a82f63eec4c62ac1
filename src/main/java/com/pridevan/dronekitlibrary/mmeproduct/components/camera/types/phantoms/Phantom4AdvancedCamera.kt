/*
 * Reuses Phantom4ProCamera wholesale: the parent init runs first and sets every optical and sensor
 * value, then this init replaces only the names, with friendlyCameraName the same as cameraName.
 * defaultDrone returns a DJIP4ADrone instead of a DJIP4PDrone.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.phantoms

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.phantom4.DJIP4ADrone

class Phantom4AdvancedCamera(
    settingsQualifiers: CameraSettingsQualifiers,
) : Phantom4ProCamera(settingsQualifiers){
    init {
        cameraName = "P4ACamera"
        friendlyCameraName = "P4ACamera"
        shortFriendlyName = "P4A"
    }

    override fun defaultDrone(): MMEDrone {
        return DJIP4ADrone()
    }
}
