/*
 * Describes the DJI Inspire 2 as a DJI SDK v4 drone with a PSARemote, and keeps every other base
 * default.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.inspires

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.PSARemote

class DJIInspire2Drone: MMEDrone() {
    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.DJISDK_v4
    init {
        droneName = "DJI Inspire 2"
    }
    /**
     * The Inspire 1 models shown use a PAFRemote, but this model uses a PSARemote.
     */
    override var remote: MMERemote = PSARemote()
}
