/*
 * Describes the Matrice 30 Thermal: DJI SDK v5 with an RCPlus controller. Apart from its display
 * name it matches the Matrice 30 class.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.RCPlus

class Matrice30Thermal() : MMEDrone() {

    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.DJISDK_v5
    override var remote: MMERemote = RCPlus()

    init {
        droneName = "Matrice 30 Thermal"
        // Uses the same feature type as the Matrice 30, so no separate thermal entry is requested
        // from SubscriptionFeatureManager.
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MATRICE_THIRTY_FEATURE_TYPE)
    }
}
