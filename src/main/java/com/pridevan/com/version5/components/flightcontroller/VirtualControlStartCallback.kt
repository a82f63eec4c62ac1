/*
 * Bridges the SDK's virtual stick start completion to a suspended caller. On success it switches
 * on advanced mode and resumes with null. On failure it resumes with an MMEError.
 */
package com.pridevan.com.version5.components.flightcontroller

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.aircraft.virtualstick.VirtualStickManager
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber

class VirtualControlStartCallback(private val continuation: CancellableContinuation<MMEError?>):
    CommonCallbacks.CompletionCallback {
    override fun onSuccess() {
        Timber.tag("TESTINGVirt").d("Starting Virtual stick started")
        // Advanced mode is requested before the caller is resumed, so the request has already been
        // made when the caller carries on.
        VirtualStickManager.getInstance().setVirtualStickAdvancedModeEnabled(true)
        if (continuation.isActive) {
            continuation.resumeWith(
                Result.success(
                    null
                )
            )
        }
    }

    override fun onFailure(error: IDJIError) {
        Timber.tag("TESTINGVirt").d("Starting Virtual stick failed: ${error.description()}")
        if (continuation.isActive) {
            continuation.resumeWith(
                Result.success(
                    MMEError(
                        MMEErrorCode.BUILD_ERROR, "Unable to start virtual control"
                    )
                )
            )
        }
    }
}
