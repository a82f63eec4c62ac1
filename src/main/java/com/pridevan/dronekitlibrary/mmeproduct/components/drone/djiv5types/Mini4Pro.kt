/*
 * Describes the Mini 4 Pro for DJISDK_v5 with no subscription feature. It is the only v5 model
 * here that pairs with a CNSRemote instead of an FNSRemote.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.CNSRemote

class Mini4Pro : MMEDrone() {
    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.DJISDK_v5

    override var remote: MMERemote = CNSRemote()

    init {
        associatedFeature = null
        droneName = "Mini 4 Pro"
        // The only model here that overrides maxSpeedInMS. With the minimum below, its speeds run
        // from 2.0 to 10.0.
        maxSpeedInMS = 10.0
        minSpeedInMS = 2.0
    }
}
