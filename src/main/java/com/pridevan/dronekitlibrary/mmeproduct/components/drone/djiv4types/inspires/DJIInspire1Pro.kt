/*
 * Describes the DJI Inspire 1 Pro as a DJI SDK v4 drone that uses a PAFRemote and requires timed
 * images.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.inspires

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.PAFRemote

class DJIInspire1Pro: MMEDrone() {
    /**
     * The type is inferred from the initializer as MMEDroneSDKType, which matches the abstract
     * declaration.
     */
    override var sdkType = MMEDroneSDKType.DJISDK_v4
    init {
        droneName = "DJI Inspire 1 Pro"
        requiresTimedImages = true
    }
    override var remote: MMERemote = PAFRemote()
}
