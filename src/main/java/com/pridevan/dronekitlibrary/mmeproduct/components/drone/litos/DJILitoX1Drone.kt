/*
 * Defines a drone model as an MMEDrone with the MME SDK type, a fresh TPSRemote per instance and a
 * set display name.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.litos

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.TPSRemote

class DJILitoX1Drone(): MMEDrone() {

    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.MME

    /**
     * A new TPSRemote is built for each drone, so two instances never share a remote object.
     */
    override var remote: MMERemote = TPSRemote()

    init {
        droneName = "DJI Lito X1"
    }

}
