/*
 * Describes the M210 model using the DJI v4 SDK and a PAFRemote, and sets its 45.0 flight time and
 * display name.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.m200

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.PAFRemote

class DJIM210Drone: MMEDrone() {
    override var sdkType:MMEDroneSDKType = MMEDroneSDKType.DJISDK_v4
    /**
     * Each drone object holds its own PAFRemote.
     */
    override var remote: MMERemote = PAFRemote()

    /**
     * Runs after MMEDrone's constructor and the overrides, so these values replace inherited ones.
     */
    init {
        //Record defaults
        this.flightTimeInMin = 45.0

        //Record name
        this.droneName = "DJI M210"
    }
}
