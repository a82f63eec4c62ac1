/*
 * Resumes the waiting set-go-home-height coroutine with null, which means success because the
 * error handler resumes with an MMEError instead.
 */
package com.pridevan.com.version5.components.flightcontroller

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class SetGoHomeHeightSuccessHandler (     private val continuation: CancellableContinuation<MMEError?>)
    : () -> Unit {

    override fun invoke() {
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }
}
