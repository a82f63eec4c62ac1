/*
 * Builds the Matrice 4 Enterprise aircraft feature for the PRO and ELITE tiers, setting its
 * display name, the lower-case code name "m4e" and its feature type.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class Matrice4EnterpriseFeature extends SubscriptionFeature {
    public Matrice4EnterpriseFeature() {
        super();

        List<SubscriptionTierLevel> levelsAllowed = CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE);
        setLevelsAllowed$dronekitlibrary_release(levelsAllowed);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        setName("Matrice4Enterprise");
        // Code names mix letter case across entries, such as "m4e" here and "M400" for the Matrice
        // 400, so keep this exact casing when referring to it.
        setCodeName$dronekitlibrary_release("m4e");
        this.setType(SubscriptionFeatureType.MATRICE_FOUR_ENTERPRISE_FEATURE_TYPE);
    }
}
