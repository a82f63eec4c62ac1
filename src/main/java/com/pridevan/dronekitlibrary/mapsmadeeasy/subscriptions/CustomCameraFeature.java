/*
 * Configures the Custom Camera feature for PRO and ELITE, with PRO as its minimum tier.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import kotlin.collections.CollectionsKt;

@SuppressWarnings("CanBePrimaryConstructorProperty")
public final class CustomCameraFeature extends SubscriptionFeature {

    public CustomCameraFeature() {
        // BASE and FREE are left out of the allowed list.
        setLevelsAllowed$dronekitlibrary_release(CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE));
        setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        setName("Custom Camera");
        setCodeName$dronekitlibrary_release("cuCam");
        // The type ties this instance to its enum entry.
        setType(SubscriptionFeatureType.CUSTOM_CAMERA_FEATURE_TYPE);
    }
}
