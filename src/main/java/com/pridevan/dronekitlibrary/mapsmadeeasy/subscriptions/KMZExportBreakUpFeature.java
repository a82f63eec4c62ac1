/*
 * Configures the KMZExportBreakUp feature for BASE, PRO and ELITE with BASE as the minimum, using
 * one string for both the display name and the code name.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import kotlin.collections.CollectionsKt;

@SuppressWarnings("CanBePrimaryConstructorProperty")
public final class KMZExportBreakUpFeature extends SubscriptionFeature {

    public KMZExportBreakUpFeature() {
        // Unlike KMZ export, this feature does not allow FREE.
        setLevelsAllowed$dronekitlibrary_release(CollectionsKt.listOf(SubscriptionTierLevel.BASE, SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE));
        setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.BASE);
        setName("KMZExportBreakUp");
        setCodeName$dronekitlibrary_release("KMZExportBreakUp");
        setType(SubscriptionFeatureType.KMZ_EXPORT_BREAK_UP_FEATURE_TYPE);
    }
}
