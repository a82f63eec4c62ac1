/*
 * Resumes a coroutine after storage is switched to the SD card; failures become a BUILD_ERROR
 * MMEError with a localized title.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.mappilotproandroid.R
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class StorageToSdCardCallback(private val continuation: CancellableContinuation<MMEError?>, private val loader: CameraSettingsLoader) : (String?) -> Unit {
    override fun invoke(error: String?) {
        if (continuation.isActive) {
            error?.apply {
                // The reported error text is discarded; the message comes from a string resource
                // read through the loader's context.
                continuation.resume(MMEError(MMEErrorCode.BUILD_ERROR, loader.context.resources.getString(R.string.sus_camera_storage_error_title)))
            } ?: continuation.resume(null)
        }
    }
}
