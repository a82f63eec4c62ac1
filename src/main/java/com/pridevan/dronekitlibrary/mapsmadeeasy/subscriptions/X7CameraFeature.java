/*
 * Configures the X7 Camera feature: allowed tiers PRO and ELITE, minimum PRO, code name x7, type
 * X7_CAMERA_FEATURE_TYPE, and external override string X7, set through inherited
 * SubscriptionFeature setters.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class X7CameraFeature extends SubscriptionFeature {
    public X7CameraFeature() {
        List<SubscriptionTierLevel> levelArray = CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE);
        this.setLevelsAllowed$dronekitlibrary_release(levelArray);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        this.setCodeName$dronekitlibrary_release("x7");
        this.setName("X7 Camera");
        this.setType(SubscriptionFeatureType.X7_CAMERA_FEATURE_TYPE);
        this.setExternalOverrideStr$dronekitlibrary_release("X7");
    }
}
