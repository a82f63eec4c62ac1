/*
 * Configures the Camera Modes feature as allowed at BASE, PRO and ELITE, with BASE as the minimum
 * and camModes as the code name.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import kotlin.collections.CollectionsKt;

@SuppressWarnings("CanBePrimaryConstructorProperty")
public final class CameraModesFeature extends SubscriptionFeature {

    public CameraModesFeature() {
        // The allowed list and the minimum tier are separate settings; here the minimum is the
        // lowest listed tier.
        setLevelsAllowed$dronekitlibrary_release(CollectionsKt.listOf(SubscriptionTierLevel.BASE, SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE));
        setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.BASE);
        setName("Camera Modes");
        setCodeName$dronekitlibrary_release("camModes");
        setType(SubscriptionFeatureType.CAMERA_MODES_FEATURE_TYPE);
    }
}
