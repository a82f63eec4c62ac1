/*
 * Abstract base drone that sets default speed and flight time and fetches firmware version and
 * aircraft name from DJI keys. Each fetch caches a non-null value in a field, then passes it to
 * the caller's handler.
 */
package com.pridevan.com.version5.components.drone

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone

import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.ProductKey
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.v5.et.create
import dji.v5.et.listen

import timber.log.Timber

abstract class DJIV5Drone : MMEDrone() {

    override var associatedFeature: SubscriptionFeature? = null

    var name : String? = null
    var firmwareVersionStr: String? = null

    init {
        minSpeedInMS = 2.0
        flightTimeInMin = 50.0
    }

    /**
     * Only the product firmware key drives the handler; the remote controller value is just
     * logged. A null product value gives the handler "no info" and "NA".
     */
    fun fetchFirmwareVersion(completionHandler: (errorText: String?, firmware: String?) -> Unit) {
        RemoteControllerKey.KeyFirmwareVersion.create().listen(this, true) { firmware ->
            Timber.tag("TESTINGACINFO").d("RC firmware = " + firmware)
        }
        ProductKey.KeyFirmwareVersion.create().listen(this,true) { firmware ->
            firmware?.let {
                Timber.tag("TESTINGACINFO").d("firmware = " + firmware)
                firmwareVersionStr = firmware
                completionHandler(null, firmware)
            }
            ?: run {
                completionHandler("no info", "NA")
            }
        }
    }

    /**
     * A null name gives "no info" and "NA" and leaves the name field unchanged.
     */
    fun fetchName(completionHandler: (errorText: String?, name: String?) -> Unit) {
        FlightControllerKey.KeyAircraftName.create().listen(this,true) { name ->
            name?.let {
                Timber.tag("TESTINGACINFO").d("name = " + name)
                this.name = name
                completionHandler(null, name)
            }
                    ?: run {
                        completionHandler("no info", "NA")
                    }
        }
    }
}
