/*
 * Configures an MMEDrone as the Phantom 3 Standard: it uses the DJI SDK v4 type and a P3PSARemote,
 * requires timed images, and sets the display name in init.
 */
package com.pridevan.version4.components.drone.phantom3

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.P3PSARemote

class DJIP3SDrone: MMEDrone() {
    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.DJISDK_v4
    override var remote: MMERemote = P3PSARemote()

    init {
        requiresTimedImages = true
        droneName = "Phantom 3 Standard"
    }
}
