/*
 * Builds the P4P RTK aircraft feature for the PRO and ELITE tiers, with code name "p4pr", a
 * display name, its feature type and an override string.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class P4PRTKFeature extends SubscriptionFeature {
    public P4PRTKFeature() {
        super();

        List<SubscriptionTierLevel> levelsAllowed = CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE);
        setLevelsAllowed$dronekitlibrary_release(levelsAllowed);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        setCodeName$dronekitlibrary_release("p4pr");
        setName("P4P RTK");
        this.setType(SubscriptionFeatureType.P4_PRTK_FEATURE_TYPE);
        // The override "P4PRTK" differs from the code name "p4pr", so whichever value a caller
        // matches on must be kept unchanged.
        setExternalOverrideStr$dronekitlibrary_release("P4PRTK");
    }
}
