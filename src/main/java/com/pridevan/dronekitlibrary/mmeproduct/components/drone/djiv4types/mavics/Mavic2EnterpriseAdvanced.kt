/*
 * Describes the Mavic 2 Enterprise Advanced as a DJI SDK v4 drone; unlike the other Mavic 2
 * Enterprise classes it pairs with a SportRemote, and init sets only its name.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.mavics

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.SportRemote

class Mavic2EnterpriseAdvanced : MMEDrone() {
    override var sdkType = MMEDroneSDKType.DJISDK_v4
    override var remote: MMERemote = SportRemote()
    init {
        droneName = "Mavic 2 Enterprise Advanced"
    }
}
