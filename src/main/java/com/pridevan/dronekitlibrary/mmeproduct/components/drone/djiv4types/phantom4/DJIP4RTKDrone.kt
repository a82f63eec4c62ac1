/*
 * Describes the Phantom 4 RTK: DJI SDK v4, a PSARemote controller, and a subscription feature tied
 * to the model at construction.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.phantom4

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.PSARemote

class DJIP4RTKDrone(): MMEDrone() {
    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.DJISDK_v4
    override var remote: MMERemote = PSARemote()

    init {
        // Looks up the P4 RTK feature through SubscriptionFeatureManager when the object is built,
        // so each new instance queries the manager once.
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.P4_PRTK_FEATURE_TYPE)
        droneName = "Phantom 4 RTK"
    }
}
