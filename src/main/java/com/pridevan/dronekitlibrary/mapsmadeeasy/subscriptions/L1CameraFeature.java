/*
 * Builds the L1 camera subscription feature. It restricts the feature to the ELITE tier and sets
 * its display name, short code name and feature type.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class L1CameraFeature extends SubscriptionFeature {
    public L1CameraFeature() {
        super();

        // The list holds ELITE alone, and the minimum set on the next line is also ELITE, so
        // change the two together.
        List<SubscriptionTierLevel> levelsAllowed = CollectionsKt.listOf(SubscriptionTierLevel.ELITE);
        setLevelsAllowed$dronekitlibrary_release(levelsAllowed);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.ELITE);
        setName("L1CameraFeature");
        setCodeName$dronekitlibrary_release("L1");
        this.setType(SubscriptionFeatureType.L1_CAMERA_FEATURE_TYPE);
    }
}
