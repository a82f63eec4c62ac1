/*
 * Export is ready when the camera is export-only, which needs no drone, or otherwise when a drone
 * is non-null.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone

internal object ExportReadiness {
    fun isReady(
        drone: MMEDrone?,
        camera: MMECamera,
    ): Boolean = camera.exportOnly || drone != null
}
