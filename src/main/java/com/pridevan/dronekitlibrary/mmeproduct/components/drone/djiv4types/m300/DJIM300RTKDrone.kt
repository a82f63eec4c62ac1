/*
 * Describes the M300 RTK for the drone framework: DJI SDK v4, a TPSRemote controller, a display
 * name, and a subscription feature fetched from the feature manager when the instance is built.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.m300

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.TPSRemote

class DJIM300RTKDrone : MMEDrone() {
    override var sdkType = MMEDroneSDKType.DJISDK_v4
    override var remote: MMERemote = TPSRemote()
    init {
        // The feature is resolved once, at construction, not on each access.
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.M300_RTK_FEATURE_TYPE)
        droneName = "DJI M300 RTK"
    }
}
