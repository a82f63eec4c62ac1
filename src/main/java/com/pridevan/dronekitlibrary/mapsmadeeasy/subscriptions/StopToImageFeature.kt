/*
 * Defines the Stop to Image feature, allowed at PRO and ELITE tiers, with an override code that
 * one bundle name checks in place of the inherited tier rule.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

class StopToImageFeature : SubscriptionFeature() {
    init {
        levelsAllowed = listOf(
            SubscriptionTierLevel.PRO,
            SubscriptionTierLevel.ELITE
        )

        minLevelAllowed = SubscriptionTierLevel.PRO
        codeName = "sti"
        name = "Stop to Image"
        type = SubscriptionFeatureType.STOP_TO_IMAGE_FEATURE_TYPE
        externalOverrideStr = "STI"
    }

    override fun isAllowed(tier: SubscriptionTier): Boolean {
        // Only this exact bundle name takes the override path; every other build uses the base
        // check.
        if (MMEFileUtilities.appBundleName == "com.pridevan.Map-Pilot-PIO") {
            return isExternalOverrideAllowed(tier, true)
        } else {
            return super.isAllowed(tier)
        }
    }

}
