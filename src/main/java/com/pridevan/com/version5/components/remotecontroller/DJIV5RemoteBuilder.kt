/*
 * Waits for the first remote-controller connection value from the SDK key listener and suspends
 * until it arrives. A non-null value produces a DJIV5RemoteController built from the drone's
 * remote, and a null value produces null.
 */
package com.pridevan.com.version5.components.remotecontroller

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone

import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

class DJIV5RemoteBuilder {
    suspend fun setUpDelegate(drone: MMEDrone): DJIV5RemoteController? {
        return suspendCancellableCoroutine { continuation ->
            val remoteKey = RemoteControllerKey.KeyConnection.create()
            // If the caller cancels, this removes the listener so that it does not outlive the
            // coroutine.
            continuation.invokeOnCancellation { remoteKey.cancelListen(this) }
            remoteKey.listen(this, true) { isConnected ->
                    remoteKey.cancelListen(this)
                    // Listening ends at the first value. Because false is non-null, a disconnected
                    // report still builds a controller.
                    if (isConnected != null) {
                        if (continuation.isActive) {
                            continuation.resume(DJIV5RemoteController(remote = drone.remote))
                        }
                    } else {
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }
                }
        }
    }
}
