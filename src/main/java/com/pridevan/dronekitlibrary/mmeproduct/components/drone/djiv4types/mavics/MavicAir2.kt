/*
 * Describes the Mavic Air 2 as a DJI SDK v4 drone using a SportRemote; init sets just the display
 * name and leaves requiresDroneCompanyLogin unset, unlike the Air 2S class.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.mavics

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.SportRemote

class MavicAir2 : MMEDrone() {
    override var sdkType = MMEDroneSDKType.DJISDK_v4
    override var remote: MMERemote = SportRemote()
    init {
        droneName = "Mavic Air 2"
    }
}
