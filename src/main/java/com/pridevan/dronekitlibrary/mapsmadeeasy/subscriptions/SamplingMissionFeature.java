/*
 * Builds the Sampling Mission feature for the PRO and ELITE tiers, with code name "samp", a
 * display name, its feature type and preview availability turned on.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SamplingMissionFeature extends SubscriptionFeature {
    public SamplingMissionFeature() {
        super();

        List<SubscriptionTierLevel> levelsAllowed = CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE);
        setLevelsAllowed$dronekitlibrary_release(levelsAllowed);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        setCodeName$dronekitlibrary_release("samp");
        setName("Sampling Mission");
        // Like every mission entry here except Orbit, this one turns preview on.
        setPreviewAvailable$dronekitlibrary_release(true);
        this.setType(SubscriptionFeatureType.SAMPLING_MISSION_FEATURE_TYPE);
    }
}
