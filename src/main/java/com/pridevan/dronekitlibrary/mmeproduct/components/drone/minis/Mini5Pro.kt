/*
 * Describes one drone model as an MMEDrone with the MME SDK type, its own TPSRemote and a fixed
 * display name.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.minis

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.TPSRemote

class Mini5Pro(): MMEDrone() {

    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.MME

    override var remote: MMERemote = TPSRemote()

    init {
        // Set after MMEDrone's constructor has run, so this name replaces whatever the base class
        // assigned.
        droneName = "DJI Mini 5 Pro"
    }
}
