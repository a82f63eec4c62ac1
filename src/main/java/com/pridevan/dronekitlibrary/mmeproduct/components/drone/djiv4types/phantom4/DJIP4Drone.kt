/*
 * Describes the original Phantom 4: DJI SDK v4, a PSARemote controller, and requiresTimedImages
 * switched on at construction.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.phantom4

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.PSARemote
import timber.log.Timber

class DJIP4Drone(): MMEDrone() {
    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.DJISDK_v4
    override var remote: MMERemote = PSARemote()

    init {
        this.requiresTimedImages = true
        droneName = "Phantom 4"
        // Writes a debug line through Timber under a fixed tag each time one of these objects is
        // built.
        Timber.tag("TESTINGSAM").d("DJIP4PDrone: making a p4p drone");
    }
}
