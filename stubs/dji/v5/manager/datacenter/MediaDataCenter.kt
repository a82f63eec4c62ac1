// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.v5.manager.datacenter

import android.view.Surface
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.manager.interfaces.ICameraStreamManager

class MediaDataCenter private constructor() {
    /** The stand-in aircraft sends no video: the surface is left as it is. */
    val cameraStreamManager: ICameraStreamManager = object : ICameraStreamManager {
        override fun putCameraStreamSurface(index: ComponentIndexType, surface: Surface?, width: Int, height: Int,
                                            scaleType: ICameraStreamManager.ScaleType) {
        }

        override fun removeCameraStreamSurface(surface: Surface) {
        }
    }

    companion object {
        private val instance = MediaDataCenter()

        @JvmStatic
        fun getInstance() = instance
    }
}
