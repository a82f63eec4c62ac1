/*
 * A concrete drone tagged with the MME SDK type, named "MME Default Drone" and given a PSARemote;
 * every other base default is left as it is.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone

import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.PSARemote

class MMEDefaultDrone : MMEDrone() {
    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.MME
    init {
        // Base class initializers run first, so this replaces the empty default name.
        droneName = "MME Default Drone"
    }
    override var remote: MMERemote = PSARemote()
}
