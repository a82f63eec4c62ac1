/*
 * Builds the Mavic 3 Enterprise aircraft feature for the PRO and ELITE tiers, with display name
 * "Mavic3Enterprise", code name "m3e" and its type; it sets no override, preview or whitelist
 * values.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class Mavic3EnterpriseFeature extends SubscriptionFeature {
    public Mavic3EnterpriseFeature() {
        super();

        // The minimum on the next line is PRO, the lowest tier in this list.
        List<SubscriptionTierLevel> levelsAllowed = CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE);
        setLevelsAllowed$dronekitlibrary_release(levelsAllowed);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        setName("Mavic3Enterprise");
        setCodeName$dronekitlibrary_release("m3e");
        this.setType(SubscriptionFeatureType.MAVIC_THREE_ENTERPRISE_FEATURE_TYPE);
    }
}
