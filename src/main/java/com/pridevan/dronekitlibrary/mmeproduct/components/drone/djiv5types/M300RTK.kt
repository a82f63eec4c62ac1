/*
 * Describes the Matrice 300 RTK: DJI SDK v5 with an RCPlus controller. It ties itself to its own
 * subscription feature when built.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.RCPlus
import timber.log.Timber

class M300RTK() : MMEDrone() {

    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.DJISDK_v5
    override var remote: MMERemote = RCPlus()

    init {
        // Logs a debug line under a fixed Timber tag on every construction.
        Timber.tag("TESTINGDRONE").d("M300RTK init")
        droneName = "Matrice 300 RTK"
        // Fetched from SubscriptionFeatureManager once per instance, keyed by the M300 RTK feature
        // type.
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.M300_RTK_FEATURE_TYPE)
    }
}
