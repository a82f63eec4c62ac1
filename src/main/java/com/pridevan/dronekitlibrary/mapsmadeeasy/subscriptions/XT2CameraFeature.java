/*
 * Configures the XT2 Camera feature for the PRO and ELITE tiers, with PRO as the minimum and the
 * code name xt2. Its type constant is X_TWO_CAMERA_FEATURE_TYPE, and its external override string
 * is XT2.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class XT2CameraFeature extends SubscriptionFeature {
    public XT2CameraFeature() {
        List<SubscriptionTierLevel> levelArray = CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE);
        this.setLevelsAllowed$dronekitlibrary_release(levelArray);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        this.setCodeName$dronekitlibrary_release("xt2");
        this.setName("XT2 Camera");
        this.setType(SubscriptionFeatureType.X_TWO_CAMERA_FEATURE_TYPE);
        this.setExternalOverrideStr$dronekitlibrary_release("XT2");
    }
}
