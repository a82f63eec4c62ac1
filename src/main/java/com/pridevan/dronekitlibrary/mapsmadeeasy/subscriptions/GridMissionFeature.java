/*
 * Configures the Grid Mission feature for BASE, PRO and ELITE with BASE as the minimum, and turns
 * its preview on.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import kotlin.collections.CollectionsKt;

@SuppressWarnings("CanBePrimaryConstructorProperty")
public final class GridMissionFeature extends SubscriptionFeature {

    public GridMissionFeature() {
        setLevelsAllowed$dronekitlibrary_release(CollectionsKt.listOf(SubscriptionTierLevel.BASE, SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE));
        setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.BASE);
        setName("Grid Mission");
        setCodeName$dronekitlibrary_release("Grid");
        // Unlike Elite Terrain Aware, which sets preview to false, this feature enables it.
        setPreviewAvailable$dronekitlibrary_release(true);
        setType(SubscriptionFeatureType.GRID_MISSION_FEATURE_TYPE);
    }
}
