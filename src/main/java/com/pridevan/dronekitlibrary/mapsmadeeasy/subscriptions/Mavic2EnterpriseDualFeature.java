/*
 * Builds the Mavic 2 Enterprise Dual feature for the PRO and ELITE tiers. It sets a code name,
 * display name, feature type and an external override string.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class Mavic2EnterpriseDualFeature extends SubscriptionFeature {
    public Mavic2EnterpriseDualFeature() {
        super();

        List<SubscriptionTierLevel> levelsAllowed = CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE);
        setLevelsAllowed$dronekitlibrary_release(levelsAllowed);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        setCodeName$dronekitlibrary_release("m2d");
        setName("Mavic 2 Dual");
        this.setType(SubscriptionFeatureType.MAVIC_TWO_ENTERPRISE_DUAL_FEATURE_TYPE);
        // The override "M2D" is the upper-case form of the code name "m2d", but the two are stored
        // as separate values and set by separate calls.
        setExternalOverrideStr$dronekitlibrary_release("M2D");
    }
}
