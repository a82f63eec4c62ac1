/*
 * Configures the EVORTK feature for PRO and ELITE with PRO as the minimum, using the same string
 * for name, code name and external override.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import kotlin.collections.CollectionsKt;

@SuppressWarnings("CanBePrimaryConstructorProperty")
public final class EVORTKFeature extends SubscriptionFeature {

    public EVORTKFeature() {
        setLevelsAllowed$dronekitlibrary_release(CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE));
        setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        setCodeName$dronekitlibrary_release("EVORTK");
        setName("EVORTK");
        setType(SubscriptionFeatureType.EVORTK_FEATURE_TYPE);
        // Here the external override string matches the code name, unlike in Agronaut, where the
        // two differ.
        setExternalOverrideStr$dronekitlibrary_release("EVORTK");
    }
}
