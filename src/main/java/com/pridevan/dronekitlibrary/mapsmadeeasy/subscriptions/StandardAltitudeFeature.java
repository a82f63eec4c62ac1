/*
 * Builds the Standard Altitude feature for the BASE, PRO and ELITE tiers, with a display name,
 * code name "stAlt" and feature type.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class StandardAltitudeFeature extends SubscriptionFeature {
    public StandardAltitudeFeature() {
        super();

        // BASE is the lowest listed tier and is set as the minimum on the next line; FREE is not
        // in the list.
        List<SubscriptionTierLevel> levelsAllowed = CollectionsKt.listOf(SubscriptionTierLevel.BASE, SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE);
        setLevelsAllowed$dronekitlibrary_release(levelsAllowed);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.BASE);
        setName("Standard Altitude");
        setCodeName$dronekitlibrary_release("stAlt");
        this.setType(SubscriptionFeatureType.STANDARD_ALTITUDE_FEATURE_TYPE);
    }
}
