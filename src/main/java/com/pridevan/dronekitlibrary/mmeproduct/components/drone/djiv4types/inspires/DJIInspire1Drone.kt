/*
 * Describes the DJI Inspire 1 as a DJI SDK v4 drone that uses a PAFRemote and requires timed
 * images, keeping the other base defaults.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.inspires

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.PAFRemote

class DJIInspire1Drone : MMEDrone() {
    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.DJISDK_v4
    init {
        droneName = "DJI Inspire 1"
        // This runs after the base initializers, so true replaces the base default of false.
        requiresTimedImages = true
    }
    override var remote: MMERemote = PAFRemote()
}
