/*
 * Configures the Basemap Saving feature in its constructor as allowed at BASE, PRO and ELITE, with
 * BASE as the minimum tier.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import kotlin.collections.CollectionsKt;

@SuppressWarnings("CanBePrimaryConstructorProperty")
public final class BasemapSavingFeature extends SubscriptionFeature {

    public BasemapSavingFeature() {
        // The list omits FREE, which only the KMZ export feature includes.
        setLevelsAllowed$dronekitlibrary_release(CollectionsKt.listOf(SubscriptionTierLevel.BASE, SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE));
        setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.BASE);
        setName("Basemap Saving");
        setCodeName$dronekitlibrary_release("bMap");
        setType(SubscriptionFeatureType.BASEMAP_SAVING_FEATURE_TYPE);
    }
}
