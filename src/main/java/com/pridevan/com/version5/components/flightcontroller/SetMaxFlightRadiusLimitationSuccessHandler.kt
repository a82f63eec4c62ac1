/*
 * Logs the result and then resumes the waiting distance-limit coroutine with null, which means
 * success.
 */
package com.pridevan.com.version5.components.flightcontroller

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import timber.log.Timber

class SetMaxFlightRadiusLimitationSuccessHandler (  private val continuation: CancellableContinuation<MMEError?>)
    : () -> Unit {

    override fun invoke() {
        // Runs before the active check, so the log appears even if the caller was cancelled.
        Timber.tag("TESTINGV5Handler").d("KeyDistanceLimitEnabled returned")
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }
}
