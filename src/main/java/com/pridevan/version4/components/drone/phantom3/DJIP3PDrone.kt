/*
 * Configures an MMEDrone as the Phantom 3 Professional: it uses the DJI SDK v4 type and a
 * P3PAFRemote, requires timed images, and sets the display name in init.
 */
package com.pridevan.version4.components.drone.phantom3

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.P3PAFRemote

class DJIP3PDrone: MMEDrone() {
    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.DJISDK_v4
    override var remote: MMERemote = P3PAFRemote()


    init {
        requiresTimedImages = true
        droneName = "Phantom 3 Professional"
    }
}
