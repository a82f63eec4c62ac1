/*
 * Builds the Quick Map feature, open from BASE upward through PRO and ELITE, with a display name,
 * code name "Qmap" and feature type.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class QuickMapFeature extends SubscriptionFeature {
    public QuickMapFeature() {
        super();

        // FREE is absent from this list; BASE, its first entry, is also set as the minimum on the
        // next line.
        List<SubscriptionTierLevel> levelsAllowed = CollectionsKt.listOf(SubscriptionTierLevel.BASE, SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE);
        setLevelsAllowed$dronekitlibrary_release(levelsAllowed);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.BASE);
        setName("Quick Map");
        setCodeName$dronekitlibrary_release("Qmap");
        this.setType(SubscriptionFeatureType.QUICK_MAP_FEATURE_TYPE);
    }
}
