/*
 * Describes the M210 RTK model on the DJI v4 SDK with a PAFRemote. Beyond a 45.0 flight time and a
 * name, it links the model to a subscription feature fetched from SubscriptionFeatureManager
 * during construction.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.m200

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDroneSDKType
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.types.PAFRemote

class DJIM210RTKDrone: MMEDrone() {
    override var sdkType:MMEDroneSDKType = MMEDroneSDKType.DJISDK_v4
    /**
     * Each instance gets its own PAFRemote.
     */
    override var remote: MMERemote = PAFRemote()

    /**
     * Runs after MMEDrone's constructor, so the base class sees the feature link only once
     * construction ends.
     */
    init {
        //Record defaults
        this.flightTimeInMin = 45.0

        //Set associated feature
        this.associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.M210_RTK_FEATURE_TYPE)

        //Set a name
        this.droneName = "DJI M210 RTK"
    }
}
