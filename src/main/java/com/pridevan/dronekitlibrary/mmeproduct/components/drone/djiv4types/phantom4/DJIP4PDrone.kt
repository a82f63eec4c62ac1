/*
 * Describes the Phantom 4 Pro: DJI SDK v4 with a PSARemote controller, and only the display name
 * set in init.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.phantom4

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.PSARemote

class DJIP4PDrone(): MMEDrone() {
    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.DJISDK_v4
    override var remote: MMERemote = PSARemote()

    init {
        // requiresTimedImages and associatedFeature keep the values inherited from MMEDrone.
        droneName = "Phantom 4 Pro"
    }
}
