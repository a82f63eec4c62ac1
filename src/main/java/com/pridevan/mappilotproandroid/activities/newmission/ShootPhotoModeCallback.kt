/*
 * Resumes a coroutine when the shoot photo mode is set, with null or a BUILD_ERROR MMEError, and
 * records a Crashlytics breadcrumb.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ShootPhotoModeCallback(private val continuation: CancellableContinuation<MMEError?>) : (String?) -> Unit {
    override fun invoke(error: String?) {
        if (continuation.isActive) {
            error?.apply {
                continuation.resume(MMEError(MMEErrorCode.BUILD_ERROR, error))
            } ?: continuation.resume(null)
        }

        // Logged on every call, even when the continuation was already inactive and nothing was
        // resumed.
        Firebase.crashlytics.log("set the camera shoot mode returned and continuing")
    }
}
