/*
 * Wraps an SDK error from switching the flight-distance limit in an MMEError with code BUILD_ERROR
 * and resumes the waiting coroutine with it.
 */
package com.pridevan.com.version5.components.flightcontroller

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import dji.v5.common.error.IDJIError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import timber.log.Timber

class SetMaxFlightRadiusLimitationErrorHandler (    private val continuation: CancellableContinuation<MMEError?>)
    : (IDJIError) -> Unit {

    override fun invoke(it: IDJIError) {
        Timber.tag("TESTINGV5Handler").d("KeyDistanceLimitEnabled returned an error")
        if (continuation.isActive) {
            var message: String
            // The fallback text is the same as in the radius handler, so the message alone does
            // not show which step failed.
            message = if (it.description() != null) {
                it.description()
            } else {
                "Error on set max flight radius"
            }
            continuation.resume(MMEError(MMEErrorCode.BUILD_ERROR, message))
        }
    }
}
