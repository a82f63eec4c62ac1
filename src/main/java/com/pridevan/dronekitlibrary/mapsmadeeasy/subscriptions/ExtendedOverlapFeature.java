/*
 * Configures the Extended Overlap feature for PRO and ELITE, with PRO as the minimum and extOv as
 * the code name.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import kotlin.collections.CollectionsKt;

@SuppressWarnings("CanBePrimaryConstructorProperty")
public final class ExtendedOverlapFeature extends SubscriptionFeature {

    public ExtendedOverlapFeature() {
        // Uses the same tier set as Extended Altitude; only the names and type differ.
        setLevelsAllowed$dronekitlibrary_release(CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE));
        setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        setName("Extended Overlap");
        setCodeName$dronekitlibrary_release("extOv");
        setType(SubscriptionFeatureType.EXTENDED_OVERLAP_FEATURE_TYPE);
    }
}
