/*
 * Sets up an MMEDrone for one model with the MME SDK type, a TPSRemote made per instance and a
 * fixed display name.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.mavics

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.TPSRemote

class MavicAir3Drone(): MMEDrone() {

    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.MME

    override var remote: MMERemote = TPSRemote()

    init {
        // This string is the only thing here that differs from the sibling drone classes, which
        // share the same SDK type and remote.
        droneName = "DJI Air 3"
    }

}
