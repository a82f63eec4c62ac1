/*
 * Describes one gated capability: which subscription tier levels unlock it, a display string for
 * its minimum level, and optional external-override and whitelist data. Subclasses override the
 * open properties, and isAllowed combines them in a fixed order. It checks tier membership in
 * levelsAllowed first, then isExternalOverrideAllowed against the tier's override list, then
 * isWhitelisted, and the first true result wins.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

open class SubscriptionFeature {

    open var type: SubscriptionFeatureType = SubscriptionFeatureType.DEFAULT_FEATURE_TYPE

    open var name: String = "Subscription Feature"

    internal open var minLevelAllowed: SubscriptionTierLevel = SubscriptionTierLevel.ELITE

    /**
     * Any level other than FREE, BASE or PRO falls through to "Elite", so the ELITE default yields
     * "Elite"; this reads only minLevelAllowed and never consults levelsAllowed.
     */
    fun getMinLevelAllowedStr(): String {
        return if (minLevelAllowed == SubscriptionTierLevel.FREE) {
            "Free"
        } else if (minLevelAllowed == SubscriptionTierLevel.BASE) {
            "Base"
        } else if (minLevelAllowed == SubscriptionTierLevel.PRO) {
            "Pro"
        } else {
            "Elite"
        }
    }

    internal open var levelsAllowed: List<SubscriptionTierLevel> = emptyList()

    internal open fun isAllowed(tier: SubscriptionTier): Boolean {
        // first check if this feature is allowed by the current tier
        val tierAllowing = levelsAllowed.contains(tier.level)
        if (tierAllowing) return true
        // second check if the feature is allowed by an external override
        val externalOverrideAllowing = isExternalOverrideAllowed(tier, false)
        if (externalOverrideAllowing) return true
        // finally check if the feature is whitelisted
        return isWhitelisted()
    }

    /**
     * Returns true on the first override whose externalOverrideStr equals this feature's non-null
     * one. It also returns true, unless forceIgnoreLevelsAllowed is set, on an override whose
     * minLevelAllowed is in levelsAllowed. An empty override list gives false.
     */
    internal open fun isExternalOverrideAllowed(tier: SubscriptionTier, forceIgnoreLevelsAllowed: Boolean): Boolean {
        val tierExternal = tier.externalFeatureOverrides
        for (override in tierExternal) {
            val overrideStr: String? = externalOverrideStr
            if (overrideStr != null && override.externalOverrideStr == overrideStr) { return true }
            if (levelsAllowed.contains(override.minLevelAllowed) && !forceIgnoreLevelsAllowed) {
                return true
            }
        }
        return false
    }

    internal open var codeName: String = "codeName"

    internal open var whitelistAvailable: Boolean = false
    internal open var whitelistCodeName: String? = null
    internal open var whitelistUrlStr: String? = null

    /**
     * The base version returns false whether or not whitelistAvailable is set, so the last step of
     * isAllowed only grants access in a subclass that overrides this.
     */
    internal open fun isWhitelisted(): Boolean {
        if (whitelistAvailable) {
            // whitelisting does not grant access yet
        }
        return false
    }

    internal open var previewAvailable: Boolean = false

    internal open var externalOverrideStr: String? = null

}
