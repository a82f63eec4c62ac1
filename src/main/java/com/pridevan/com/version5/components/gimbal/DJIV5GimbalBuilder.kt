package com.pridevan.com.version5.components.gimbal

import dji.sdk.keyvalue.key.GimbalKey
import dji.v5.et.create
import dji.v5.et.listen
import dji.v5.manager.KeyManager

import kotlinx.coroutines.delay

import timber.log.Timber

class DJIV5GimbalBuilder {
    suspend fun setUpDelegate() : DJIV5Gimbal? {
        var gimbal : DJIV5Gimbal? = null
        // Each true connection value creates a new gimbal until the wait below ends.
        GimbalKey.KeyConnection.create().listen(this, true) {
            if (it != null) {
                if (it) {
                    Timber.tag("TESTINGV5").d("gimbal Key connection TRUE")
                    gimbal = DJIV5Gimbal()
                }
                else {
                    Timber.tag("TESTINGV5").d("gimbal Key connection FALSE")
                }
            }
            else {
                Timber.tag("TESTINGV5").d("gimbal Key connection MISSING")
            }
        }

        // Allow up to 4 seconds for gimbal to be instantiated, then return result.
        var seconds = 0
        // Polls once per second, so a connection is noticed up to a second late, and no gimbal
        // after four polls yields null.
        while ((gimbal==null) && (seconds < 4)) {
            delay(1000L)
            seconds++
        }
        KeyManager.getInstance().cancelListen(this)
        return gimbal
    }
}
