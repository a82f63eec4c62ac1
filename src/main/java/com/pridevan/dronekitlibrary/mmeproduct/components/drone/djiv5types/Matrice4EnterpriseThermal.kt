/*
 * Describes a drone model flown through DJISDK_v5 with an FNSRemote and tied to the Matrice 4
 * Enterprise subscription feature. The init block runs after the MMEDrone constructor, so the
 * feature and display name it assigns replace any values the base class set.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.FNSRemote

class Matrice4EnterpriseThermal: MMEDrone() {
    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.DJISDK_v5
    override var remote: MMERemote = FNSRemote()

    init {
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MATRICE_FOUR_ENTERPRISE_FEATURE_TYPE)
        droneName = "Matrice 4 Enterprise Thermal"
    }
}
