/*
 * Describes the M210 RTK v2 model on the DJI v4 SDK with a PAFRemote, setting a 45.0 flight time
 * and display name.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.m200

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.PAFRemote

class DJIM210RTKV2: MMEDrone() {
    override var sdkType:MMEDroneSDKType = MMEDroneSDKType.DJISDK_v4
    /**
     * Every instance builds a separate PAFRemote.
     */
    override var remote: MMERemote = PAFRemote()

    /**
     * Runs after the base constructor and overrides, so these values replace inherited ones.
     */
    init {
        //Record defaults
        this.flightTimeInMin = 45.0

        //Record name
        this.droneName = "DJI M210 RTK v2"
    }
}
