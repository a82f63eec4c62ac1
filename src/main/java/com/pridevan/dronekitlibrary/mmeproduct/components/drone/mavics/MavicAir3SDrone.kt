/*
 * Declares a drone model as an MMEDrone that uses the MME SDK type, creates its own TPSRemote and
 * names itself on construction.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.mavics

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.TPSRemote

class MavicAir3SDrone(): MMEDrone() {

    /**
     * Both overrides are vars, so callers may later swap the SDK type or remote after these
     * defaults are set.
     */
    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.MME

    override var remote: MMERemote = TPSRemote()

    init {
        droneName = "DJI Air 3S"
    }

}
