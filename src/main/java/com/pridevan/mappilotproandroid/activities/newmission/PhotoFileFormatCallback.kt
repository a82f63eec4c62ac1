/*
 * Resumes a coroutine once the photo file format is set, returning null or a BUILD_ERROR MMEError
 * that carries the error text.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class PhotoFileFormatCallback(private val continuation: CancellableContinuation<MMEError?>) : (String?) -> Unit {
    override fun invoke(error: String?) {
        // After one resume this check fails, so later calls are ignored.
        if (continuation.isActive) {
            error?.apply {
                continuation.resume(MMEError(MMEErrorCode.BUILD_ERROR, error))
            } ?: continuation.resume(null)
        }
    }
}
