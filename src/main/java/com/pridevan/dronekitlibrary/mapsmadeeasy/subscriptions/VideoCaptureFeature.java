/*
 * Configures the Video Capture feature with the allowed tiers BASE, PRO and ELITE and a minimum of
 * BASE. It uses the code name video and the type VIDEO_CAPTURE_FEATURE_TYPE, all set through
 * SubscriptionFeature setters.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class VideoCaptureFeature extends SubscriptionFeature {
    public VideoCaptureFeature() {
        List<SubscriptionTierLevel> levelArray = CollectionsKt.listOf(new SubscriptionTierLevel[] {SubscriptionTierLevel.BASE, SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE});
        this.setLevelsAllowed$dronekitlibrary_release(levelArray);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.BASE);
        this.setCodeName$dronekitlibrary_release("video");
        this.setName("Video Capture");
        this.setType(SubscriptionFeatureType.VIDEO_CAPTURE_FEATURE_TYPE);
    }
}
