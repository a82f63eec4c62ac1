/*
 * Builds the Matrice 350 aircraft feature, allowed only at ELITE, with a display name, code name
 * and feature type.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class M350RTKFeature extends SubscriptionFeature {
    public M350RTKFeature() {
        super();

        // This one-element list makes ELITE both the only allowed tier and, on the next line, the
        // minimum, so PRO subscribers are left out.
        List<SubscriptionTierLevel> levelsAllowed = CollectionsKt.listOf(SubscriptionTierLevel.ELITE);
        setLevelsAllowed$dronekitlibrary_release(levelsAllowed);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.ELITE);
        setName("Matrice350");
        setCodeName$dronekitlibrary_release("M350");
        this.setType(SubscriptionFeatureType.M350_RTK_FEATURE_TYPE);
    }
}
