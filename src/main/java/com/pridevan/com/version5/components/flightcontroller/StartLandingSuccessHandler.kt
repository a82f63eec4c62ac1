/*
 * Logs under the pathFollower tag and resumes the waiting start-landing coroutine with null, which
 * means success.
 */
package com.pridevan.com.version5.components.flightcontroller

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import timber.log.Timber

class StartLandingSuccessHandler (     private val continuation: CancellableContinuation<MMEError?>)
    : () -> Unit {

    // for success on start landing
    override fun invoke() {
        // Logs before the active check, so the line appears even when the waiting caller was
        // cancelled.
        Timber.tag("pathFollower").d("Pathfollower: DJIV5FlightController startLanding started")
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }
}
