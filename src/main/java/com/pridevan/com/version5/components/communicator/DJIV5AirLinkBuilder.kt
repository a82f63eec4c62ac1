package com.pridevan.com.version5.components.communicator

import dji.sdk.keyvalue.key.AirLinkKey
import dji.v5.et.create
import dji.v5.et.listen
import dji.v5.manager.KeyManager

import kotlinx.coroutines.delay

class DJIV5AirLinkBuilder {

    // Not using 'init': can't have a suspending function in an init block
    suspend fun setUp(): DJIV5AirLink? {

        var airLink : DJIV5AirLink? = null

        AirLinkKey.KeyConnection.create().listen(this,true) { b ->
            when (b) {
                true -> {
                    // The first true connection report builds the air link.
                    if (airLink == null) {
                        airLink = DJIV5AirLink()
                    }
                }
                else -> {}
            }
        }
        // Wait up to five seconds for the connection listener to create the air link
        for (i in 0 until 5) {
            if (airLink != null) {
                break
            }
            delay(1000)
        }
        KeyManager.getInstance().cancelListen(this)
        // Null when no connected report arrives within about five seconds.
        return airLink
    }
}
