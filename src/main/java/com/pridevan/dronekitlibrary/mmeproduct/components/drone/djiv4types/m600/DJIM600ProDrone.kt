/*
 * Same setup as the plain M600 class, with DJI SDK v4, a PAFRemote and requiresTimedImages
 * switched on in init; only the display name differs.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.m600

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.PAFRemote

class DJIM600ProDrone : MMEDrone() {
    override var sdkType = MMEDroneSDKType.DJISDK_v4
    override var remote: MMERemote = PAFRemote()
    init {
        requiresTimedImages = true
        droneName = "DJI M600 Pro"
    }
}
