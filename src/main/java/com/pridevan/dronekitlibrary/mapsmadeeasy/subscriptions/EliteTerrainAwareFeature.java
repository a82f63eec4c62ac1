/*
 * Configures the Elite Terrain Aware feature as ELITE-only and explicitly turns off its preview.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import kotlin.collections.CollectionsKt;

@SuppressWarnings("CanBePrimaryConstructorProperty")
public final class EliteTerrainAwareFeature extends SubscriptionFeature {

    public EliteTerrainAwareFeature() {
        setLevelsAllowed$dronekitlibrary_release(CollectionsKt.listOf(SubscriptionTierLevel.ELITE));
        setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.ELITE);
        setName("Elite Terrain Aware");
        setCodeName$dronekitlibrary_release("ETA");
        // Preview is set to false explicitly; Grid Mission is the only shown feature that sets it
        // to true.
        setPreviewAvailable$dronekitlibrary_release(false);
        setType(SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE);
    }
}
