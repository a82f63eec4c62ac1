/*
 * Describes the Matrice 350 RTK. It is built the same way as the M300 RTK class, with DJI SDK v5,
 * an RCPlus controller and its own subscription feature.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.RCPlus
import timber.log.Timber

class M350RTK() : MMEDrone() {

    override var sdkType: MMEDroneSDKType = MMEDroneSDKType.DJISDK_v5
    override var remote: MMERemote = RCPlus()

    init {
        // Logs a debug line under a fixed Timber tag on every construction.
        Timber.tag("TESTINGDRONE").d("M350RTK init")
        droneName = "Matrice 350 RTK"
        // Looked up once per instance, keyed by the M350 RTK feature type.
        associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.M350_RTK_FEATURE_TYPE)
    }
}
