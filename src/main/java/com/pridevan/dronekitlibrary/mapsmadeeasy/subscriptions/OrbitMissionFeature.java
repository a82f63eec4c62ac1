/*
 * Builds the Orbit Mission feature, the only one among these features that lists FREE. It opens
 * the feature to every tier from FREE through ELITE and sets a display name, code name and type.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class OrbitMissionFeature extends SubscriptionFeature {
    public OrbitMissionFeature() {
        super();

        // All four tiers used across these features are listed, and the minimum on the next line
        // is FREE, the first of them.
        List<SubscriptionTierLevel> levelsAllowed = CollectionsKt.listOf(SubscriptionTierLevel.FREE, SubscriptionTierLevel.BASE, SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE);
        setLevelsAllowed$dronekitlibrary_release(levelsAllowed);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.FREE);
        setName("Orbit Mission");
        setCodeName$dronekitlibrary_release("orbit");
        this.setType(SubscriptionFeatureType.ORBIT_MISSION_FEATURE_TYPE);
    }
}
