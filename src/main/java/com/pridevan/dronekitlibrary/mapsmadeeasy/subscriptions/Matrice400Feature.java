/*
 * Builds the Matrice 400 aircraft feature for the PRO and ELITE tiers, with a display name, code
 * name "M400" and feature type.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class Matrice400Feature extends SubscriptionFeature {
    public Matrice400Feature() {
        super();

        // Unlike the ELITE-only Matrice 350 entry, this one opens at PRO; the list and the minimum
        // on the next line must be changed together.
        List<SubscriptionTierLevel> levelsAllowed = CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE);
        setLevelsAllowed$dronekitlibrary_release(levelsAllowed);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        setName("Matrice400");
        setCodeName$dronekitlibrary_release("M400");
        this.setType(SubscriptionFeatureType.MATRICE_400_FEATURE_TYPE);
    }
}
