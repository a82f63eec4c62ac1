/*
 * Configures the XTR Camera feature: allowed tiers PRO and ELITE, minimum PRO, code name xtr, type
 * XTR_CAMERA_FEATURE_TYPE, and external override string XTR, all written through
 * SubscriptionFeature setters.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class XTRCameraFeature extends SubscriptionFeature {
    public XTRCameraFeature() {
        List<SubscriptionTierLevel> levelArray = CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE);
        this.setLevelsAllowed$dronekitlibrary_release(levelArray);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        this.setCodeName$dronekitlibrary_release("xtr");
        this.setName("XTR Camera");
        this.setType(SubscriptionFeatureType.XTR_CAMERA_FEATURE_TYPE);
        this.setExternalOverrideStr$dronekitlibrary_release("XTR");
    }
}
