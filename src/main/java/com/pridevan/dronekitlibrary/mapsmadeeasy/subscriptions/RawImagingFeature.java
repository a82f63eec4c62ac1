/*
 * Builds the RAW Imaging feature for the BASE, PRO and ELITE tiers, with code name "raw", a
 * display name and its feature type.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class RawImagingFeature extends SubscriptionFeature {
    public RawImagingFeature() {
        super();

        // This is the same three-tier list that Quick Map, Standard Altitude and Standard Overlap
        // use: FREE is left out and BASE is the minimum.
        List<SubscriptionTierLevel> levelsAllowed = CollectionsKt.listOf(SubscriptionTierLevel.BASE, SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE);
        setLevelsAllowed$dronekitlibrary_release(levelsAllowed);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.BASE);
        setCodeName$dronekitlibrary_release("raw");
        setName("RAW Imaging");
        this.setType(SubscriptionFeatureType.RAW_IMAGING_FEATURE_TYPE);
    }
}
