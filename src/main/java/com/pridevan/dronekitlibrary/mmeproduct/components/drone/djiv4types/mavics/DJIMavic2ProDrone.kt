/*
 * Describes the Mavic 2 Pro as a DJI SDK v4 drone paired with a TPSRemote; init sets only the
 * display name, so all other inherited settings keep their defaults.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.mavics

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.TPSRemote

class DJIMavic2ProDrone : MMEDrone() {
    override var sdkType = MMEDroneSDKType.DJISDK_v4
    override var remote: MMERemote = TPSRemote()
    init {
        droneName = "Mavic 2 Pro"
    }
}
