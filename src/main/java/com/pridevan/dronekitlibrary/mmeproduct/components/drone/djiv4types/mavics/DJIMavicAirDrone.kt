/*
 * Describes the Mavic Air class as a DJI SDK v4 drone using a SportRemote instead of a TPSRemote;
 * its init block sets only the display name.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.mavics

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.SportRemote

class DJIMavicAirDrone : MMEDrone() {
    override var sdkType = MMEDroneSDKType.DJISDK_v4
    override var remote: MMERemote = SportRemote()
    init {
        droneName = "Mavic 2 Air"
    }
}
