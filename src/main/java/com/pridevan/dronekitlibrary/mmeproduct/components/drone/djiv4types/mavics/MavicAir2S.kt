/*
 * Describes the Mavic Air 2S: DJI SDK v4, a SportRemote, a display name, and
 * requiresDroneCompanyLogin switched on during construction.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.mavics

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.SportRemote

import timber.log.Timber

class MavicAir2S : MMEDrone() {
    override var sdkType = MMEDroneSDKType.DJISDK_v4
    override var remote: MMERemote = SportRemote()
    init {
        // Writes a Timber debug line each time an instance is constructed, before any property is
        // set.
        Timber.tag("TESTINGDEV").d("MavicAir2S: init()")

        droneName = "Mavic Air 2S"
        this.requiresDroneCompanyLogin = true
    }
}
