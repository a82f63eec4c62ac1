/*
 * Describes the Matrice 100 model, driven through the DJI v4 SDK and paired with a PAFRemote; the
 * init block runs after MMEDrone's constructor, so it replaces the inherited timed-image flag and
 * name.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.m100

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.PAFRemote

class DJIM100: MMEDrone() {
    override var sdkType:MMEDroneSDKType = MMEDroneSDKType.DJISDK_v4
    override var remote: MMERemote = PAFRemote()

    init {
        requiresTimedImages = true
        droneName = "Matrice 100"
    }
}
