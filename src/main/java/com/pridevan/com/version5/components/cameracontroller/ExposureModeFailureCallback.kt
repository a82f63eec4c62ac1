/*
 * Turns a DJI failure into a coroutine result for a caller waiting on the exposure mode. When
 * invoked, it resumes the continuation with UNKOWN and a BUILD_ERROR whose message is "failed".
 * The SDK error's own details are dropped.
 */
package com.pridevan.com.version5.components.cameracontroller

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEExposureMode

import dji.v5.common.error.IDJIError

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

/** Failure callback that resumes the still active continuation with an unknown exposure mode and an error */
internal class ExposureModeFailureCallback(private val cancellable: CancellableContinuation<Pair<MMEExposureMode, MMEError>>) :
    (IDJIError) -> Unit {
    override fun invoke(it: IDJIError) {
        // The resume is skipped once the continuation has been cancelled or has already completed,
        // because a second resume would throw.
        if (cancellable.isActive) {

            cancellable.resume(
                Pair(
                    MMEExposureMode.UNKOWN,
                    MMEError(MMEErrorCode.BUILD_ERROR, "failed")
                )

            )
        }
    }

}
