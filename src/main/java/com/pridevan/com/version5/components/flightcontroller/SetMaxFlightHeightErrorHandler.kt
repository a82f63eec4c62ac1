/*
 * Wraps an SDK error from setting the maximum flight height in an MMEError with code BUILD_ERROR
 * and resumes the waiting coroutine with it.
 */
package com.pridevan.com.version5.components.flightcontroller

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import dji.v5.common.error.IDJIError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import timber.log.Timber

class SetMaxFlightHeightErrorHandler (   private val continuation: CancellableContinuation<MMEError?>)
    : (IDJIError) -> Unit {

    override fun invoke(it: IDJIError) {
        // Runs on every call, before the active check, so it logs even when the result is dropped;
        // the logged text is fixed and leaves out the error's own description.
        Timber.tag("TESTINGV5height").d("setMaxFlightHeight unable to find Key: KeyLimitMaxFlightHeightInMeter")
        if (continuation.isActive) {
            var message: String
            message = if (it.description() != null) {
                it.description()
            } else {
                "Error on set max flight height"
            }
            continuation.resume(MMEError(MMEErrorCode.BUILD_ERROR, message))
        }
    }
}
