package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Helper class to convert a callback for stop video capture into a suspension function.
 *
 * @param continuation
 * The continuation interface for suspending.
 */
internal class AwaitStopVideoCaptureCallback(private val continuation: CancellableContinuation<MMEError?>) :
    Function1<MMEError?, Unit> {
    override fun invoke(error: MMEError?) {
        // The error passes through unchanged, null meaning success. A cancelled caller or repeat
        // callback is ignored.
        if (continuation.isActive) {
            continuation.resume(error)
        }
    }
}
