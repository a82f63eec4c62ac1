/*
 * Builds the M300 aircraft feature, restricted to ELITE, with a code name, display name, feature
 * type and external override string.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class M300RTKFeature extends SubscriptionFeature {
    public M300RTKFeature() {
        super();

        List<SubscriptionTierLevel> levelsAllowed = CollectionsKt.listOf(SubscriptionTierLevel.ELITE);
        setLevelsAllowed$dronekitlibrary_release(levelsAllowed);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.ELITE);
        setCodeName$dronekitlibrary_release("M300");
        setName("M300");
        this.setType(SubscriptionFeatureType.M300_RTK_FEATURE_TYPE);
        // Code name, display name and override are all "M300" here, unlike the M210 entry, whose
        // three strings differ.
        setExternalOverrideStr$dronekitlibrary_release("M300");
    }
}
