/*
 * Configures the X5S Camera feature: allowed tiers PRO and ELITE, minimum PRO, code name x5s, type
 * X5_S_CAMERA_FEATURE_TYPE, and external override string X5S, all written through inherited
 * setters.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class X5SCameraFeature extends SubscriptionFeature {
    public X5SCameraFeature() {
        List<SubscriptionTierLevel> levelArray = CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE);
        this.setLevelsAllowed$dronekitlibrary_release(levelArray);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        this.setCodeName$dronekitlibrary_release("x5s");
        this.setName("X5S Camera");
        this.setType(SubscriptionFeatureType.X5_S_CAMERA_FEATURE_TYPE);
        this.setExternalOverrideStr$dronekitlibrary_release("X5S");
    }
}
