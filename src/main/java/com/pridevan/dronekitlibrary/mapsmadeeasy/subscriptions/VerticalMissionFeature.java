/*
 * Configures the Vertical Mission feature with UNKOWN as its only allowed tier and also as its
 * minimum, and uses the code name vertical. None of FREE, BASE, PRO or ELITE appears in its list.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class VerticalMissionFeature extends SubscriptionFeature {
    public VerticalMissionFeature() {
        List<SubscriptionTierLevel> levelArray = CollectionsKt.listOf(SubscriptionTierLevel.UNKOWN);
        this.setLevelsAllowed$dronekitlibrary_release(levelArray);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.UNKOWN);
        this.setName("Vertical Mission");
        this.setCodeName$dronekitlibrary_release("vertical");
        this.setType(SubscriptionFeatureType.VERTICAL_MISSION_FEATURE_TYPE);
    }
}
