/*
 * Resumes the coroutine awaiting a focus-mode change with null for success or a BUILD_ERROR
 * MMEError carrying the reported text.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class FocusModeCallback(private val continuation: CancellableContinuation<MMEError?>) : (String?) -> Unit {
    override fun invoke(error: String?) {
        // The check keeps a cancelled or finished continuation from being resumed again.
        if (continuation.isActive) {
            error?.apply {
                continuation.resume(MMEError(MMEErrorCode.BUILD_ERROR, error))
            } ?: continuation.resume(null)
        }
    }
}
