/*
 * Configures an MMEDrone for one model by overriding the SDK type to MME, creating a TPSRemote and
 * setting its display name.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.mavics

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.TPSRemote

class Mavic4ProDrone(): MMEDrone() {

    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.MME

    override var remote: MMERemote = TPSRemote()

    init {
        // The init block runs once per instance after MMEDrone's constructor, so this name
        // overwrites any earlier value.
        droneName = "Mavic 4 Pro"
    }
}
