/*
 * Configures the X5 Camera feature for the PRO and ELITE tiers, with PRO as the minimum and the
 * code name x5. Like the other camera features, it also sets an external override string.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class X5CameraFeature extends SubscriptionFeature {
    public X5CameraFeature() {
        List<SubscriptionTierLevel> levelArray = CollectionsKt.listOf(new SubscriptionTierLevel[] {SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE});
        this.setLevelsAllowed$dronekitlibrary_release(levelArray);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        this.setCodeName$dronekitlibrary_release("x5");
        this.setName("X5 Camera");
        this.setType(SubscriptionFeatureType.X5_CAMERA_FEATURE_TYPE);
        // The camera features are the only shown features that call this setter, each passing its
        // model name in capitals.
        this.setExternalOverrideStr$dronekitlibrary_release("X5");
    }
}
