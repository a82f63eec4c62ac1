/*
 * Connects the camera controller's video preview to one of two surface and texture view pairs,
 * chosen by preview target. attachPreview picks the pair, clears any current preview, then starts
 * a new one sized to that texture view; detachPreview only clears. Both read the controller's
 * current value from the flow, so with no controller they do nothing.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.viewmodel

import android.view.SurfaceView
import android.view.TextureView
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraController
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

class AndroidVideoPreviewHost(
    private val activity: MMEActivity,
    private val cameraControllerFlow: StateFlow<MMECameraController?>,
    private val smallSurfaceView: SurfaceView,
    private val smallTextureView: TextureView,
    private val bigSurfaceView: SurfaceView,
    private val bigTextureView: TextureView
) : VideoPreviewHost {

    override suspend fun attachPreview(target: PreviewTarget) {
        val (surfaceView, textureView) = when (target) {
            PreviewTarget.SMALL_FPV -> smallSurfaceView to smallTextureView
            PreviewTarget.BIG_FPV -> bigSurfaceView to bigTextureView
        }
        Timber.tag("church").d("VideoPreviewHost: attachPreview() with nonnull surfaceTexture. for target: $target")
        // Clear before init so switching from one target to the other starts from an empty
        // preview.
        cameraControllerFlow.value?.cleanVideoPreview()
        cameraControllerFlow.value?.initVideoPreview(
            surfaceView,
            textureView,
            textureView.surfaceTexture,
            activity,
            textureView.width,
            textureView.height
        )
    }

    override suspend fun detachPreview() {
        cameraControllerFlow.value?.cleanVideoPreview()
    }
}
