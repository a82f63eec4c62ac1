/*
 * Builds the Spot Check Mission feature for the PRO and ELITE tiers, with code name "spot", a
 * display name, its feature type and preview turned on.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SpotCheckMissionFeature extends SubscriptionFeature {
    public SpotCheckMissionFeature() {
        super();

        // PRO is the first listed tier and is passed as the minimum on the next line.
        List<SubscriptionTierLevel> levelsAllowed = CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE);
        setLevelsAllowed$dronekitlibrary_release(levelsAllowed);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        setCodeName$dronekitlibrary_release("spot");
        setName("Spot Check Mission");
        setPreviewAvailable$dronekitlibrary_release(true);
        this.setType(SubscriptionFeatureType.SPOT_CHECK_MISSION_FEATURE_TYPE);
    }
}
