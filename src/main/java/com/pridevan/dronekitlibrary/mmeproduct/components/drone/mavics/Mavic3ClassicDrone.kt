/*
 * Gives an MMEDrone subclass fixed settings: the MME SDK type, its own TPSRemote and a display
 * name chosen at construction.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.mavics

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.TPSRemote

class Mavic3ClassicDrone(): MMEDrone() {

    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.MME
    override var remote: MMERemote = TPSRemote()

    init {
        // Assigned in init, after the base constructor and the property initializers above, so
        // this value wins over any default.
        droneName = "Mavic 3"
    }

}
