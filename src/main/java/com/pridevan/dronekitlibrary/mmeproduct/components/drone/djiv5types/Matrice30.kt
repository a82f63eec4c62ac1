/*
 * Describes the Matrice 30: DJI SDK v5, an RCPlus controller, and a subscription feature looked up
 * when the object is built.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.RCPlus

class Matrice30() : MMEDrone() {

    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.DJISDK_v5
    override var remote: MMERemote = RCPlus()

    init {
        droneName = "Matrice 30"
        // The Matrice 30 Thermal class asks for this same feature type, so both models end up with
        // whatever the manager returns for it.
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MATRICE_THIRTY_FEATURE_TYPE)
    }
}
