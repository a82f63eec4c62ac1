/*
 * Bridges an aspect-ratio completion callback to a coroutine, resuming with null for success or a
 * BUILD_ERROR MMEError.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class AspectRatioCallback(private val continuation: CancellableContinuation<MMEError?>) : (String?) -> Unit {
    override fun invoke(error: String?) {
        if (continuation.isActive) {
            // apply returns the non-null receiver, so the null branch runs only when no error text
            // arrives.
            error?.apply {
                continuation.resume(MMEError(MMEErrorCode.BUILD_ERROR, error))
            } ?: continuation.resume(null)
        }
    }
}
