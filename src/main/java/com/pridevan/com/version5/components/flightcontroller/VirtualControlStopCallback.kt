/*
 * Bridges the SDK's virtual stick stop completion to a suspended caller. It resumes with null on
 * success or with an MMEError on failure.
 */
package com.pridevan.com.version5.components.flightcontroller

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.aircraft.virtualstick.VirtualStickManager
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber

class VirtualControlStopCallback(private val continuation: CancellableContinuation<MMEError?>) :
    CommonCallbacks.CompletionCallback {
    override fun onSuccess() {
        Timber.tag("TESTINGV5").d("pathfollower: Stop Virtual stick started")
        // Advanced mode is switched off on both the success and the failure path, so every stop
        // attempt also requests that it be disabled.
        VirtualStickManager.getInstance().setVirtualStickAdvancedModeEnabled(false)
        if (continuation.isActive) {
            continuation.resumeWith(
                Result.success(
                    null
                )
            )
        }
    }

    override fun onFailure(error: IDJIError) {
        Timber.tag("TESTINGV5")
            .d("pathfollower: Stop Virtual stick failed: ${error.description()}")
        // This runs even though the stop failed, matching the success path.
        VirtualStickManager.getInstance().setVirtualStickAdvancedModeEnabled(false)
        if (continuation.isActive) {
            continuation.resumeWith(
                Result.success(
                    MMEError(
                        MMEErrorCode.BUILD_ERROR, error.description()
                            ?: "There was an error with Virtual"
                    )
                )
            )
        }
    }
}
