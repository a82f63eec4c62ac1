package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Helper class to convert a callback for stop interval into suspension function.
 *
 * @param continuation
 * The continuation interface for suspending.
 */
internal class AwaitStopIntervalCallback(private val continuation: CancellableContinuation<MMEError?>) :
    Function1<String?, Unit> {
    override fun invoke(errorMessage: String?) {
        // Skips a cancelled caller or a second callback, since resuming an already resumed
        // continuation throws.
        if (continuation.isActive) {
            // A null message means success; any text becomes a BUILD_ERROR carrying that message.
            if (errorMessage == null)
                continuation.resume(null)
            else
                continuation.resume(MMEError(MMEErrorCode.BUILD_ERROR, errorMessage))
        }
    }
}
