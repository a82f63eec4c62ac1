/*
 * Collects camera emissions only to write each camera's name to the debug log under a fixed tag,
 * changing no state.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

object CameraNameLogger : FlowCollector<MMECamera> {
    override suspend fun emit(value: MMECamera) {
        Timber.tag("cute").d("settignsCamera.name = ${value.cameraName}")
    }
}
