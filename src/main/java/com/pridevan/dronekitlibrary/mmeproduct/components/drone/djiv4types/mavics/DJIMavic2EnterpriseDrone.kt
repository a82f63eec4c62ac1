/*
 * Describes the Mavic 2 Enterprise as a DJI SDK v4 drone with a TPSRemote; init only sets the
 * display name, leaving other inherited settings at their base-class values.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.mavics

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.TPSRemote

class DJIMavic2EnterpriseDrone : MMEDrone() {
    override var sdkType = MMEDroneSDKType.DJISDK_v4
    override var remote: MMERemote = TPSRemote()
    init {
        droneName = "Mavic 2 Enterprise"
    }
}
