/*
 * Configures the VirtualControl feature. It is the only feature shown whose allowed list includes
 * FREE, so all four of FREE, BASE, PRO and ELITE qualify, with FREE as the minimum, and it uses
 * the code name VS.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class VirtualControlFeature extends SubscriptionFeature {
    public VirtualControlFeature() {
        List<SubscriptionTierLevel> levelArray = CollectionsKt.listOf(new SubscriptionTierLevel[] {SubscriptionTierLevel.FREE, SubscriptionTierLevel.BASE, SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE});
        this.setLevelsAllowed$dronekitlibrary_release(levelArray);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.FREE);
        this.setName("VirtualControl");
        this.setCodeName$dronekitlibrary_release("VS");
        this.setType(SubscriptionFeatureType.VIRTUAL_CONTROL_FEATURE_TYPE);
    }
}
