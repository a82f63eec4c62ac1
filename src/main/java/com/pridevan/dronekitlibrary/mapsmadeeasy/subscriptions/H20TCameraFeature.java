/*
 * Configures the H20T Camera feature as ELITE-only, using H20T as both its code name and its
 * external override.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import kotlin.collections.CollectionsKt;

@SuppressWarnings("CanBePrimaryConstructorProperty")
public final class H20TCameraFeature extends SubscriptionFeature {

    public H20TCameraFeature() {
        setLevelsAllowed$dronekitlibrary_release(CollectionsKt.listOf(SubscriptionTierLevel.ELITE));
        setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.ELITE);
        setCodeName$dronekitlibrary_release("H20T");
        setName("H20T Camera");
        // Its own enum entry keeps it apart from the H20 camera feature.
        setType(SubscriptionFeatureType.H20_T_CAMERA_FEATURE_TYPE);
        setExternalOverrideStr$dronekitlibrary_release("H20T");
    }
}
