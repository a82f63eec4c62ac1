// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.v5.manager.interfaces

import android.view.Surface
import dji.sdk.keyvalue.value.common.ComponentIndexType

/** Shows a camera's live video on a surface (as the SDK's Java method, it takes a surface not made yet); the stand-in has no video to show. */
interface ICameraStreamManager {
    enum class ScaleType { CENTER_INSIDE }

    fun putCameraStreamSurface(index: ComponentIndexType, surface: Surface?, width: Int, height: Int, scaleType: ScaleType)

    fun removeCameraStreamSurface(surface: Surface)
}
