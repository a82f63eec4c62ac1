/*
 * Describes the v2 variant of the M200 on the DJI v4 SDK with a PAFRemote, giving it a 45.0 flight
 * time and its display name.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.m200

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.PAFRemote

class DJIM200V2Drone: MMEDrone() {
    override var sdkType:MMEDroneSDKType = MMEDroneSDKType.DJISDK_v4
    /**
     * A new PAFRemote is created for every instance.
     */
    override var remote: MMERemote = PAFRemote()

    /**
     * Runs once the base constructor and property overrides finish, so these assignments win over
     * base values.
     */
    init {
        //Record defaults
        this.flightTimeInMin = 45.0

        //Record name
        this.droneName = "DJI M200 v2"
    }
}
