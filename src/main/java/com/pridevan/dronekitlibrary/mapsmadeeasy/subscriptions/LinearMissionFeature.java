/*
 * Builds the Linear Mission feature as a subscription entry open to the PRO and ELITE tiers. It
 * turns preview availability on and sets a display name, code name and feature type.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class LinearMissionFeature extends SubscriptionFeature {
    public LinearMissionFeature() {
        super();

        List<SubscriptionTierLevel> levelsAllowed = CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE);
        setLevelsAllowed$dronekitlibrary_release(levelsAllowed);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        setName("Linear Mission");
        setCodeName$dronekitlibrary_release("Line");
        // Preview is switched on here, as it is for the Sampling, Spot Check and Pro Terrain Aware
        // entries; the aircraft and camera entries never call this setter.
        setPreviewAvailable$dronekitlibrary_release(true);
        this.setType(SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE);
    }
}
