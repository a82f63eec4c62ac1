/*
 * Wraps an SDK error from setting the go-home height in an MMEError with code BUILD_ERROR and
 * resumes the waiting coroutine, unless it is no longer active.
 */
package com.pridevan.com.version5.components.flightcontroller

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import dji.v5.common.error.IDJIError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class SetGoHomeHeightErrorHandler (       private val continuation: CancellableContinuation<MMEError?>)
    : (IDJIError) -> Unit {

    override fun invoke(it: IDJIError) {
        if (continuation.isActive) {
            var message: String = ""
            // The empty initial value is always replaced here, and a missing description falls
            // back to a fixed message.
            message = if (it.description() != null) {
                it.description()
            } else {
                "Error on set go home height"
            }
            continuation.resume(MMEError(MMEErrorCode.BUILD_ERROR, message))
        }
    }
}
