/*
 * Configures the Focus Control feature for PRO and ELITE, with PRO as the minimum and focus as the
 * code name.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import kotlin.collections.CollectionsKt;

@SuppressWarnings("CanBePrimaryConstructorProperty")
public final class FocusControlFeature extends SubscriptionFeature {

    public FocusControlFeature() {
        // BASE and FREE are not in the allowed list.
        setLevelsAllowed$dronekitlibrary_release(CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE));
        setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        setCodeName$dronekitlibrary_release("focus");
        setName("Focus Control");
        setType(SubscriptionFeatureType.FOCUS_CONTROL_FEATURE_TYPE);
    }
}
