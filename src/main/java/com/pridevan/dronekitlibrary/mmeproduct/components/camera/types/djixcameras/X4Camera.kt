/*
 * Reuses all of Phantom4ProCamera's setup under the X4S name, with DJIInspire2Drone as the default
 * drone. Kotlin runs the parent's init before this one, so these name assignments replace whatever
 * the parent set.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.djixcameras

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsQualifiers
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.phantoms.Phantom4ProCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.inspires.DJIInspire2Drone

class X4Camera(settingsQualifiers: CameraSettingsQualifiers) : Phantom4ProCamera(settingsQualifiers) {

    override fun defaultDrone(): MMEDrone {
        return DJIInspire2Drone()
    }


    init {
        cameraName = "X4S"
        this.friendlyCameraName = "X4S"
        this.shortFriendlyName = "X4S"
    }

}
