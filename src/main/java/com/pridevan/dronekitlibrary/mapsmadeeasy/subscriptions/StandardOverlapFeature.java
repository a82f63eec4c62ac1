/*
 * Builds the Standard Overlap feature for the BASE, PRO and ELITE tiers, with a display name, code
 * name "stOv" and feature type.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class StandardOverlapFeature extends SubscriptionFeature {
    public StandardOverlapFeature() {
        super();

        // The tiers and minimum are the same as for Standard Altitude; only the name, code name
        // and type differ.
        List<SubscriptionTierLevel> levelsAllowed = CollectionsKt.listOf(SubscriptionTierLevel.BASE, SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE);
        setLevelsAllowed$dronekitlibrary_release(levelsAllowed);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.BASE);
        setName("Standard Overlap");
        setCodeName$dronekitlibrary_release("stOv");
        this.setType(SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE);
    }
}
