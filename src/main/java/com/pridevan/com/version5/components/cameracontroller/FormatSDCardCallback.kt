/*
 * Adapts DJI's completion callback for formatting storage to a plain handler. Success passes null
 * to the handler, and failure passes a fixed error message. Both results are logged and delivered
 * on the main thread, and the SDK error text is only logged.
 */
package com.pridevan.com.version5.components.cameracontroller

import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class FormatSDCardCallback(private val completionHandler: (String?) -> Unit) : CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {

    override fun onSuccess(t: EmptyMsg?) {
        Timber.tag("TESTINGSDCARD").d("Format success")
        // Each result launches on a new Main-dispatcher scope, so the handler can touch the UI.
        // That scope is not tied to any lifecycle, so the handler still runs if its screen has
        // gone away.
        CoroutineScope(Dispatchers.Main).launch {


            completionHandler.invoke(null)
        }

    }

    override fun onFailure(error: IDJIError) {
        Timber.tag("TESTINGSDCARD").d("Format faileD: ${error.description()}")
        CoroutineScope(Dispatchers.Main).launch {


            completionHandler.invoke("There was an error formatting")
        }
    }
}
