/*
 * Describes the Mavic 3 Enterprise for DJISDK_v5 with an FNSRemote. Its init block assigns the
 * subscription feature and display name after the MMEDrone constructor has run.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.FNSRemote

class Mavic3Enterprise: MMEDrone() {
    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.DJISDK_v5
    override var remote: MMERemote = FNSRemote()

    init {
        // The Thermal and Multispectral classes look up this same MAVIC_THREE_ENTERPRISE feature
        // type, so all three are tied to one feature type rather than one each.
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MAVIC_THREE_ENTERPRISE_FEATURE_TYPE)
        droneName = "Mavic 3 Enterprise"
    }
}
