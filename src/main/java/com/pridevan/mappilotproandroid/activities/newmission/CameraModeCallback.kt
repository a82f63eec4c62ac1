package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class CameraModeCallback(private val continuation: CancellableContinuation<MMEError?>) : (String?) -> Unit {
    override fun invoke(error: String?) {
        // Any error reported while setting the camera mode is ignored
        if (continuation.isActive) {
            // Always resumes with null, so a failed mode change never stops the caller's sequence
            // of settings.
            continuation.resume(null)
        }
    }
}
