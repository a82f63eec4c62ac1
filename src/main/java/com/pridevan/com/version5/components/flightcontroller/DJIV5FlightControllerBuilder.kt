package com.pridevan.com.version5.components.flightcontroller

import com.pridevan.dronekitlibrary.MMETimer
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

class DJIV5FlightControllerBuilder() {
    suspend fun setUpDelegate() = suspendCancellableCoroutine<DJIV5FlightController?> { continuation ->
        Timber.tag("churches").d("FlightController: setupDelegate and start the repeating timer")
        val timer = MMETimer()
        // After 3000 ms without a connected state, resumes with null so the caller does not wait
        // forever.
        timer.startDelay(3000) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(null))
            }
        }
        // Null or false states only log and keep waiting. The first true value or the timeout
        // wins, and isActive stops the other from resuming again.
        FlightControllerKey.KeyConnection.create().listen(this, true) {
            if (it == null) {
                Timber.tag("churches").d("flight controller Key connection changed to no info")
            } else if (!it) {
                Timber.tag("churches").d("flight controller Key connection changed to false")
            } else {
                if (continuation.isActive) {
                    timer.stop()
                    Timber.tag("churches").d("flight controller created")
                    continuation.resumeWith(Result.success(DJIV5FlightController()))
                }
            }
        }
    }
}
