/*
 * Describes the Phantom 4 Advanced: DJI SDK v4 with a PSARemote controller. Unlike the Phantom 4
 * class, it leaves requiresTimedImages as MMEDrone sets it.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.phantom4

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.PSARemote

class DJIP4ADrone(): MMEDrone() {
    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.DJISDK_v4
    override var remote: MMERemote = PSARemote()

    init {
        droneName = "Phantom 4 Advanced"
    }
}
