/*
 * Builds the Matrice 30 aircraft feature for the PRO and ELITE tiers, with display name
 * "Matrice30", code name "M30" and its feature type; it sets no override string and no preview
 * flag.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class M30Feature extends SubscriptionFeature {
    public M30Feature() {
        super();

        List<SubscriptionTierLevel> levelsAllowed = CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE);
        setLevelsAllowed$dronekitlibrary_release(levelsAllowed);
        // PRO matches the first and lowest entry of the allowed list above.
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        setName("Matrice30");
        setCodeName$dronekitlibrary_release("M30");
        this.setType(SubscriptionFeatureType.MATRICE_THIRTY_FEATURE_TYPE);
    }
}
