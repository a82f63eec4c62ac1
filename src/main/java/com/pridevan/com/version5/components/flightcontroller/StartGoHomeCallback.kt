/*
 * Implements the SDK completion callback for starting go-home and resumes the waiting coroutine
 * with null on success or with an MMEError of code BUILD_ERROR on failure. Unlike the lambda
 * handlers, one object carries both outcomes.
 */
package com.pridevan.com.version5.components.flightcontroller

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class StartGoHomeCallback (   private val continuation: CancellableContinuation<MMEError?>
) : CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {

    /**
     * The EmptyMsg payload holds nothing the caller needs and is ignored.
     */
    override fun onSuccess(msg: EmptyMsg?) {
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }

    override fun onFailure(error: IDJIError) {
        if (continuation.isActive) {
            // A missing description falls back to a fixed go-home message.
            val message = if (error.description() != null) {
                error.description()
            } else {
                "Error on go home"
            }
            continuation.resume(MMEError(MMEErrorCode.BUILD_ERROR, message))
        }
    }
}
