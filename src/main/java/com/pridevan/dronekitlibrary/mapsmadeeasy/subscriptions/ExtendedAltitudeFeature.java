/*
 * Configures the Extended Altitude feature for PRO and ELITE, with PRO as the minimum and extAlt
 * as the code name.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import kotlin.collections.CollectionsKt;

@SuppressWarnings("CanBePrimaryConstructorProperty")
public final class ExtendedAltitudeFeature extends SubscriptionFeature {

    public ExtendedAltitudeFeature() {
        // Only the two upper tiers are listed, so BASE and FREE are excluded.
        setLevelsAllowed$dronekitlibrary_release(CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE));
        setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        setName("Extended Altitude");
        setCodeName$dronekitlibrary_release("extAlt");
        setType(SubscriptionFeatureType.EXTENDED_ALTITUDE_FEATURE_TYPE);
    }
}
