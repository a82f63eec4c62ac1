/*
 * Describes the Matrice 400: DJI SDK v5 with an RCPlus controller, a display name, and a
 * subscription feature attached at construction.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.RCPlus

class Matrice400() : MMEDrone() {

    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.DJISDK_v5
    /**
     * Uses the same controller type as the Matrice 30 and M300/M350 classes. A new RCPlus is
     * created for each drone instance.
     */
    override var remote: MMERemote = RCPlus()

    init {
        droneName = "Matrice 400"
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MATRICE_THIRTY_FEATURE_TYPE)
    }
}
