/*
 * Ends the coroutine waiting on an ISO change with null, or with a BUILD_ERROR MMEError holding
 * the error text.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class IsoCallback(private val continuation: CancellableContinuation<MMEError?>) : (String?) -> Unit {
    override fun invoke(error: String?) {
        // Inactive continuations are left alone, so a callback after cancellation has no effect.
        if (continuation.isActive) {
            error?.apply {
                continuation.resume(MMEError(MMEErrorCode.BUILD_ERROR, error))
            } ?: continuation.resume(null)
        }
    }
}
