/*
 * Configures the H20 Camera feature as ELITE-only, with H20 as both its code name and its external
 * override string.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import kotlin.collections.CollectionsKt;

@SuppressWarnings("CanBePrimaryConstructorProperty")
public final class H20CameraFeature extends SubscriptionFeature {

    public H20CameraFeature() {
        setLevelsAllowed$dronekitlibrary_release(CollectionsKt.listOf(SubscriptionTierLevel.ELITE));
        setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.ELITE);
        setCodeName$dronekitlibrary_release("H20");
        setName("H20 Camera");
        setType(SubscriptionFeatureType.H20_CAMERA_FEATURE_TYPE);
        // This override string differs from the H20T feature's by one letter, so the two stay
        // distinct.
        setExternalOverrideStr$dronekitlibrary_release("H20");
    }
}
