/*
 * Builds the Pro Terrain Aware feature for the PRO and ELITE tiers, with a display name, code name
 * "PTA" and feature type, and with preview availability turned on.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ProTerrainAwareFeature extends SubscriptionFeature {
    public ProTerrainAwareFeature() {
        super();

        // Only PRO and ELITE are listed, and PRO is also set as the minimum on the next line.
        List<SubscriptionTierLevel> levelsAllowed = CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE);
        setLevelsAllowed$dronekitlibrary_release(levelsAllowed);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        setName("Pro Terrain Aware");
        setCodeName$dronekitlibrary_release("PTA");
        // Preview is enabled here, as it is for the Linear, Sampling and Spot Check mission
        // entries.
        setPreviewAvailable$dronekitlibrary_release(true);
        this.setType(SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE);
    }
}
