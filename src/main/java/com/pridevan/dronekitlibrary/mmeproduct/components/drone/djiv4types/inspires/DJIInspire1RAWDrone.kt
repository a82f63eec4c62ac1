/*
 * Describes the DJI Inspire 1 RAW as a DJI SDK v4 drone with a PAFRemote, and leaves
 * requiresTimedImages at its false default.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.inspires

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.PAFRemote

class DJIInspire1RAWDrone: MMEDrone() {
    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.DJISDK_v4
    init {
        // Only the name is set here, so every flag and limit keeps its base value.
        droneName = "DJI Inspire 1 RAW"
    }
    override var remote: MMERemote = PAFRemote()
}
