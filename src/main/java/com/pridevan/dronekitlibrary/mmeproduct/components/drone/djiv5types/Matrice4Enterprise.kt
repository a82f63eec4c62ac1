/*
 * Describes the Matrice 4 Enterprise: DJI SDK v5 with its own subscription feature. It pairs with
 * an FNSRemote controller rather than the RCPlus used by the other v5 models here.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.FNSRemote

class Matrice4Enterprise(): MMEDrone() {
    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.DJISDK_v5
    override var remote: MMERemote = FNSRemote()

    init {
        // Assigned before the name, whereas the Matrice 30 and M300 classes set droneName first.
        // Neither value depends on the other, so the order does not change the result.
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MATRICE_FOUR_ENTERPRISE_FEATURE_TYPE)
        droneName = "Matrice 4 Enterprise"
    }

}
