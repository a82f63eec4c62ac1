/*
 * Turns a failed landing into a coroutine result.
 */
package com.pridevan.com.version5.components.flightcontroller

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import dji.v5.common.error.IDJIError
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber

class LandingErrorCallback(private val continuation: CancellableContinuation<MMEError?>) :
    (IDJIError) -> Unit {
    /**
     * Logs the SDK error, then resumes the waiting caller with a BUILD_ERROR MMEError that carries
     * the error description, or "Error on landing" when the description is null. This runs only if
     * the continuation is still active.
     */
    override fun invoke(error: IDJIError) {
        Timber.tag("pathFollower").d("Pathfollower: DJIV5FlightController startLanding failed: $error")
        if (continuation.isActive) {
            continuation.resumeWith(
                Result.success(
                    MMEError(
                        MMEErrorCode.BUILD_ERROR, error.description() ?: "Error on landing"
                    )
                )
            )
        }
    }

}
