/*
 * Configures the InAirRestart feature for BASE, PRO and ELITE, with BASE as the minimum and IAR as
 * the code name.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import kotlin.collections.CollectionsKt;

@SuppressWarnings("CanBePrimaryConstructorProperty")
public final class InAirRestartFeature extends SubscriptionFeature {

    public InAirRestartFeature() {
        // FREE is not in the allowed list.
        setLevelsAllowed$dronekitlibrary_release(CollectionsKt.listOf(SubscriptionTierLevel.BASE, SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE));
        setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.BASE);
        setName("InAirRestart");
        setCodeName$dronekitlibrary_release("IAR");
        // The enum entry identifies this feature's kind.
        setType(SubscriptionFeatureType.IN_AIR_RESTART_FEATURE_TYPE);
    }
}
