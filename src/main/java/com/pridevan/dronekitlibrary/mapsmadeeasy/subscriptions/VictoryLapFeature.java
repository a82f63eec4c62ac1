/*
 * Configures the VictoryLap feature through inherited setters. It allows BASE, PRO and ELITE with
 * BASE as the minimum, uses the code name VL, and has the type VICTORY_LAP_FEATURE_TYPE.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class VictoryLapFeature extends SubscriptionFeature {
    public VictoryLapFeature() {
        List<SubscriptionTierLevel> levelArray = CollectionsKt.listOf(new SubscriptionTierLevel[] {SubscriptionTierLevel.BASE, SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE});
        this.setLevelsAllowed$dronekitlibrary_release(levelArray);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.BASE);
        this.setName("VictoryLap");
        this.setCodeName$dronekitlibrary_release("VL");
        this.setType(SubscriptionFeatureType.VICTORY_LAP_FEATURE_TYPE);
    }
}
