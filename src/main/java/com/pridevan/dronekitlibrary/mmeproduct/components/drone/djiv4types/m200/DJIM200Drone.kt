/*
 * Describes a drone model run through the DJI v4 SDK and paired with a PAFRemote, setting a 45.0
 * flight time and its display name.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.m200

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.PAFRemote

class DJIM200Drone: MMEDrone() {
    override var sdkType:MMEDroneSDKType = MMEDroneSDKType.DJISDK_v4
    /**
     * Each instance builds its own PAFRemote object.
     */
    override var remote: MMERemote = PAFRemote()

    /**
     * Runs after MMEDrone's constructor and the overrides above, so these values replace inherited
     * ones.
     */
    init {
        //Record defaults
        this.flightTimeInMin = 45.0

        //Record name
        this.droneName = "DJI M200"
    }
}
