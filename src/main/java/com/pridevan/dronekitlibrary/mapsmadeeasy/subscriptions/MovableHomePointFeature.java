/*
 * Builds the Movable Home Point feature, available at the PRO and ELITE tiers, with code name
 * "MHP", a display name and its feature type.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MovableHomePointFeature extends SubscriptionFeature {
    public MovableHomePointFeature() {
        super();

        // FREE and BASE are absent from this list, and the minimum set below is PRO to match.
        List<SubscriptionTierLevel> levelsAllowed = CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE);
        setLevelsAllowed$dronekitlibrary_release(levelsAllowed);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        setCodeName$dronekitlibrary_release("MHP");
        setName("Movable Home Point");
        this.setType(SubscriptionFeatureType.MOVABLE_HOME_POINT_FEATURE_TYPE);
    }
}
