/*
 * Describes the Mini 3 Pro for DJISDK_v5 with an FNSRemote. Its settings match Mini3 except for
 * the display name.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.FNSRemote

class Mini3Pro: MMEDrone() {
    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.DJISDK_v5

    override var remote: MMERemote = FNSRemote()

    init {
        // No subscription feature is attached to this model.
        associatedFeature = null
        droneName = "Mini 3 Pro"
        // Overrides the inherited minimum speed with 2.0, and the maximum stays at the base value.
        minSpeedInMS = 2.0
    }
}
