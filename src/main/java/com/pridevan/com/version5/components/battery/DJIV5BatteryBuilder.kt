/*
 * Waits until the SDK reports the battery as connected, then returns a new DJIV5Battery from a
 * suspending call. Null and false connection values are ignored, so setUp stays suspended until a
 * true value arrives or the caller cancels. The connection listener is keyed to the builder, so
 * both paths can remove it through cancelListen.
 */
package com.pridevan.com.version5.components.battery

import dji.sdk.keyvalue.key.BatteryKey
import dji.v5.et.create
import dji.v5.et.listen
import dji.v5.manager.KeyManager

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

import timber.log.Timber

class DJIV5BatteryBuilder {

    private val maxTryCount = 5
    private var tryCount = 0

    suspend fun setUp(): DJIV5Battery = suspendCancellableCoroutine { continuation ->

        continuation.invokeOnCancellation {
            // Removing the listener here stops a later connection value from reaching a cancelled
            // continuation.
            KeyManager.getInstance().cancelListen(this@DJIV5BatteryBuilder)
        }
        BatteryKey.KeyConnection.create().listen(
            this,
            true
        ) { newValue ->
            newValue?.let { value ->
                if (!value) return@let
                Timber.tag("TESTINGV5").d("Battery Key connection TRUE")
                val battery = DJIV5Battery()
                // The listener can fire again after the first value. Only the first connected value resumes,
                // because resuming a completed continuation throws.
                if (continuation.isActive) {
                    KeyManager.getInstance().cancelListen(this@DJIV5BatteryBuilder)
                    continuation.resume(battery)
                }
            }
        }
    }
}
