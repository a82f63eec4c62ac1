/*
 * Configures the Terrain Aware feature through setters inherited from SubscriptionFeature. It
 * allows the BASE, PRO and ELITE tiers with BASE as the minimum, and uses the code name TA.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TerrainAwareFeature extends SubscriptionFeature {
    public TerrainAwareFeature() {
        List<SubscriptionTierLevel> levelArray = CollectionsKt.listOf(new SubscriptionTierLevel[] {SubscriptionTierLevel.BASE, SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE});
        this.setLevelsAllowed$dronekitlibrary_release(levelArray);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.BASE);
        this.setName("Terrain Aware");
        this.setCodeName$dronekitlibrary_release("TA");
        // Of the features shown, this is the only one that calls the preview-availability setter.
        this.setPreviewAvailable$dronekitlibrary_release(true);
        this.setType(SubscriptionFeatureType.TERRAIN_AWARE_FEATURE_TYPE);
    }
}
