/*
 * Describes the DJI Mini 2 as a DJI SDK v4 drone with a SportRemote; like the Mavic Air 2S class,
 * its init turns on requiresDroneCompanyLogin after setting the display name.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.mavics

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.SportRemote

class MavicMini2Drone: MMEDrone() {
    override var sdkType = MMEDroneSDKType.DJISDK_v4
    override var remote: MMERemote = SportRemote()
    init {
        droneName = "DJI Mini 2"
        this.requiresDroneCompanyLogin = true
    }
}
