/*
 * Bridges the SDK take-off completion callback to a suspended caller waiting for an MMEError?.
 * Success resumes with null, meaning no error. Failure resumes with an MMEError.
 */
package com.pridevan.com.version5.components.flightcontroller

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber

class TakeOffCallback (private val continuation: CancellableContinuation<MMEError?>):
    CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {
    override fun onFailure(error: IDJIError) {
        Timber.tag("TESTINGV5").d("DJIV5FlightController take off FAILED: ${error.description()}")
        // Failure is delivered as a successful Result holding an MMEError rather than as an
        // exception, so the caller checks for a non-null value. The message falls back to "Error
        // on take off" when the description is null.
        if (continuation.isActive) {
            continuation.resumeWith(
                Result.success(
                    MMEError(
                        MMEErrorCode.BUILD_ERROR,
                        error.description() ?: "Error on take off"
                    )
                )
            )
        }
    }

    override fun onSuccess(msg: EmptyMsg?) {
        Timber.tag("TESTINGV5").d("DJIV5FlightController took off")
        // The isActive guard makes a callback that arrives after cancellation do nothing.
        if (continuation.isActive) {
            continuation.resumeWith(
                Result.success(
                    null
                )
            )
        }
    }
}
