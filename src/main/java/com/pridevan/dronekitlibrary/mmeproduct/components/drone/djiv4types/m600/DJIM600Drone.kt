/*
 * Describes the M600 as a DJI SDK v4 drone paired with a PAFRemote; its init block turns on the
 * inherited requiresTimedImages flag and sets the display name, with no subscription feature
 * assigned.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.m600

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.PAFRemote

class DJIM600Drone : MMEDrone() {
    override var sdkType = MMEDroneSDKType.DJISDK_v4
    override var remote: MMERemote = PAFRemote()
    init {
        requiresTimedImages = true
        droneName = "DJI M600"
    }
}
