/*
 * Describes the Mavic 3 Multispectral for DJISDK_v5 with an FNSRemote. Its init block sets the
 * subscription feature and display name after base construction.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.FNSRemote

class Mavic3MultiSpectral: MMEDrone() {
    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.DJISDK_v5
    override var remote: MMERemote = FNSRemote()

    init {
        // Reuses the Mavic 3 Enterprise feature type, so among the three Mavic 3 classes only
        // droneName differs.
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MAVIC_THREE_ENTERPRISE_FEATURE_TYPE)
        droneName = "Mavic 3 Multispectral"
    }
}
