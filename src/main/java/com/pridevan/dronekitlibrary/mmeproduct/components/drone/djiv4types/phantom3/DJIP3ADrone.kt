/*
 * Describes the Phantom 3 Advanced model: DJI SDK v4, a P3PAFRemote controller, and timed image
 * capture turned on when the object is constructed.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.phantom3

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.P3PAFRemote

class DJIP3ADrone(): MMEDrone() {
    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.DJISDK_v4
    override var remote: MMERemote = P3PAFRemote()

    init {
        // Runs in init, after the overridden sdkType and remote have been assigned.
        this.requiresTimedImages = true
        droneName = "Phantom 3 Advanced"
    }
}
