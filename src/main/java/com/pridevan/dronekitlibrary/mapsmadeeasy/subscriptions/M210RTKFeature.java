/*
 * Builds the M210 RTK aircraft feature for the PRO and ELITE tiers, with a code name, display
 * name, feature type and a separate external override string.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class M210RTKFeature extends SubscriptionFeature {
    public M210RTKFeature() {
        super();

        List<SubscriptionTierLevel> levelsAllowed = CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE);
        setLevelsAllowed$dronekitlibrary_release(levelsAllowed);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        setCodeName$dronekitlibrary_release("m210r");
        setName("M210 RTK");
        this.setType(SubscriptionFeatureType.M210_RTK_FEATURE_TYPE);
        // The override "M210RTK" differs from the code name "m210r", so anything matching on one
        // of them must use that exact value.
        setExternalOverrideStr$dronekitlibrary_release("M210RTK");
    }
}
