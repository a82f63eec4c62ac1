/*
 * Configures the KMZexport feature for all four listed tiers from FREE upward, using KMZexport as
 * both the display name and the code name.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import kotlin.collections.CollectionsKt;

@SuppressWarnings("CanBePrimaryConstructorProperty")
public final class KMZExportFeature extends SubscriptionFeature {

    public KMZExportFeature() {
        // This is the only shown feature that lists FREE, so its minimum tier is FREE.
        setLevelsAllowed$dronekitlibrary_release(CollectionsKt.listOf(
                SubscriptionTierLevel.FREE,
                SubscriptionTierLevel.BASE,
                SubscriptionTierLevel.PRO,
                SubscriptionTierLevel.ELITE));
        setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.FREE);
        setName("KMZexport");
        setCodeName$dronekitlibrary_release("KMZexport");
        setType(SubscriptionFeatureType.KMZ_EXPORT_FEATURE_TYPE);
    }
}
