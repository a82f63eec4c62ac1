/*
 * Configures the XT Camera feature: allowed tiers PRO and ELITE, minimum PRO, code name xt, type
 * XT_CAMERA_FEATURE_TYPE, and external override string XT, all set in the constructor.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class XTCameraFeature extends SubscriptionFeature {
    public XTCameraFeature() {
        List<SubscriptionTierLevel> levelArray = CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE);
        this.setLevelsAllowed$dronekitlibrary_release(levelArray);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        this.setCodeName$dronekitlibrary_release("xt");
        this.setName("XT Camera");
        this.setType(SubscriptionFeatureType.XT_CAMERA_FEATURE_TYPE);
        this.setExternalOverrideStr$dronekitlibrary_release("XT");
    }
}
