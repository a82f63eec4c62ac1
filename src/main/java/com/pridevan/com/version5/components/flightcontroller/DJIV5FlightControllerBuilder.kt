/*
 * Suspends until the flight controller connection key reports true, then returns a new
 * DJIV5FlightController, or null if a timer runs out first. The key listener and the timer race,
 * and whichever acts first while the continuation is active removes the listener and resumes it.
 * The isActive check makes the later one do nothing.
 */
package com.pridevan.com.version5.components.flightcontroller

import com.pridevan.dronekitlibrary.MMETimer
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.v5.et.create
import dji.v5.et.listen
import dji.v5.manager.KeyManager
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

class DJIV5FlightControllerBuilder() {
    suspend fun setUpDelegate() = suspendCancellableCoroutine<DJIV5FlightController?> { continuation ->
        Timber.tag("churches").d("FlightController: setupDelegate and start the repeating timer")
        val timer = MMETimer()
        val key = FlightControllerKey.KeyConnection.create()
        // When the 3000 delay runs out before a true connection value arrives, the result is null.
        // The listener is removed so it cannot fire afterwards.
        timer.startDelay(3000) {
            if (continuation.isActive) {
                KeyManager.getInstance().cancelListen(key, this@DJIV5FlightControllerBuilder)
                continuation.resumeWith(Result.success(null))
            }
        }
        // If the caller is cancelled, this removes the listener, which the timer path would
        // otherwise have done.
        continuation.invokeOnCancellation {
            KeyManager.getInstance().cancelListen(key, this@DJIV5FlightControllerBuilder)
        }
        // Null and false values are only logged and the wait goes on, so a connection that turns
        // true later within the timeout still yields a controller.
        key.listen(this, true) {
            if (it == null) {
                Timber.tag("churches").d("flight controller Key connection changed to no info")
            } else if (!it) {
                Timber.tag("churches").d("flight controller Key connection changed to false")
            } else {
                if (continuation.isActive) {
                    // Stopping the timer first keeps its callback from trying to resume with null
                    // after the controller is returned.
                    timer.stop()
                    KeyManager.getInstance().cancelListen(key, this@DJIV5FlightControllerBuilder)
                    Timber.tag("churches").d("flight controller created")
                    continuation.resumeWith(Result.success(DJIV5FlightController()))
                }
            }
        }
    }
}
