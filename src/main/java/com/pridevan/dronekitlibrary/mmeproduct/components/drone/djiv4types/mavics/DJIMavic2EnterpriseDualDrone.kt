/*
 * Describes the Mavic 2 Enterprise Dual: DJI SDK v4, a TPSRemote and, unlike the plain Enterprise
 * class, a subscription feature assigned in init alongside the display name.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.mavics

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.TPSRemote

class DJIMavic2EnterpriseDualDrone: MMEDrone() {
    override var sdkType = MMEDroneSDKType.DJISDK_v4
    override var remote: MMERemote = TPSRemote()
    init {
        // The feature is fetched from the manager once per instance, during construction.
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MAVIC_TWO_ENTERPRISE_DUAL_FEATURE_TYPE)
        droneName = "Mavic 2 Enterprise Dual"
    }
}
