/*
 * Describes the Phantom 4 Pro V2. It is set up the same way as the Phantom 4 Pro class, with DJI
 * SDK v4 and a PSARemote controller, and differs only in its display name.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.phantom4

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.PSARemote

class DJIP4PV2Drone(): MMEDrone() {

    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.DJISDK_v4
    override var remote: MMERemote = PSARemote()

    init {
        droneName = "Phantom 4 Pro V2"
    }
}
