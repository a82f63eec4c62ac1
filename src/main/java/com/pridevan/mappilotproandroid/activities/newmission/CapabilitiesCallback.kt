/*
 * Resumes a suspended coroutine with the reported camera capabilities, or with null when error
 * text arrives.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraCapabilities
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class CapabilitiesCallback(private val continuation: CancellableContinuation<MMECameraCapabilities?>) : (MMECameraCapabilities?, String?) -> Unit {
    override fun invoke(capabilities: MMECameraCapabilities?, error: String?) {
        if (continuation.isActive) {
            error?.apply {
                // Capabilities are dropped on error, so callers cannot tell a failure from a null
                // result.
                continuation.resume(null)
            } ?: continuation.resume(capabilities)
        }
    }
}
