/*
 * Base description that every drone model extends. Subclasses must supply an SDK type and a
 * remote, and may change the name, flags, speed bounds and flight time that start out at the
 * defaults here.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote

abstract class MMEDrone {
    abstract var sdkType: MMEDroneSDKType
    abstract var remote: MMERemote
    /**
     * Null by default; it is open, so a subclass can override it.
     */
    open var associatedFeature: SubscriptionFeature? = null
    var requiresDroneCompanyLogin: Boolean = false
    var requiresTimedImages: Boolean = false
    /**
     * The default speed bounds are 2.0 and 15.0.
     */
    var maxSpeedInMS: Double = 15.0
    var minSpeedInMS: Double = 2.0
    /**
     * Stays empty until a subclass init block assigns it.
     */
    var droneName = ""
    var firmwareVersion = ""
    var serialNumber = ""
    var flightTimeInMin: Double = 35.0
}
