/*
 * Turns a stored whitelist entry into a feature object by matching its code name against the
 * whitelistable features.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

open class WhitelistedFeature(
    info: WhitelistedInfo
) {
    internal var serialNumber: String
    internal var feature: SubscriptionFeature

    init {
        serialNumber = info.SerialNumber
        // Stays a blank feature when no code name matches, and the loop keeps only the first
        // match.
        feature = SubscriptionFeature()
        // Pick the whitelistable feature whose code name matches the stored entry
        for (feature in SubscriptionFeatureManager().getWhitelistableFeatures()) {
            if (feature.whitelistCodeName == info.CodeName) {
                this.feature = feature
                break
            }
        }
    }
}
