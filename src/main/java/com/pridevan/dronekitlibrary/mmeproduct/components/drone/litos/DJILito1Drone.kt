/*
 * Models one drone model as an MMEDrone that reports the MME SDK type, owns its own TPSRemote and
 * carries a fixed display name.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.litos

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.TPSRemote

class DJILito1Drone(): MMEDrone() {

    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.MME

    override var remote: MMERemote = TPSRemote()

    init {
        // Runs after MMEDrone's constructor, so this name replaces any value the base class set.
        droneName = "DJI Lito 1"
    }

}
