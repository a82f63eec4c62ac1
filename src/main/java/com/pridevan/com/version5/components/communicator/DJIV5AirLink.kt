package com.pridevan.com.version5.components.communicator

import com.pridevan.dronekitlibrary.mmeproduct.components.communicator.MMECommunicator

import dji.sdk.keyvalue.key.AirLinkKey
import dji.v5.et.create
import dji.v5.et.listen

class DJIV5AirLink : MMECommunicator() {

    override var qualityVal = 0
    override var lowSignalCount = 0
    override var lowSignalCountThreshold = 6

    override fun playSound() {

    }

    //nothing to do really, always up to date
    override fun forceInfoUpdate() {

    }

    /**
     * Subscribes on construction; null quality readings are dropped, so only non-null values reach
     * assessUplinkQuality.
     */
    init {
        // To subscribe to a key and then listen for changes to the key values
        AirLinkKey.KeyUpLinkQuality.create().listen(this) { uplinkSignalQuality ->
            uplinkSignalQuality?.let{assessUplinkQuality(it)}
        }
    }
}
