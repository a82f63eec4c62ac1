/*
 * Resumes a waiting fail-mode read with null when the SDK reports an error. The caller sees null
 * instead of an exception, and the error itself is dropped.
 */
package com.pridevan.com.version5.components.flightcontroller

import com.pridevan.dronekitlibrary.mmeproduct.MMEFailSafeMode
import dji.v5.common.error.IDJIError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class FailModeErrorHandler (  private val continuation: CancellableContinuation<MMEFailSafeMode?>)
    : (IDJIError) -> Unit {

    //  on error for fail mode
    override fun invoke(it: IDJIError) {
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }
}
