/*
 * Builds the P1 camera feature for ELITE only, with a code name, display name, feature type and
 * override string "P1".
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class P1CameraFeature extends SubscriptionFeature {
    public P1CameraFeature() {
        super();

        // ELITE alone, as for the L1 camera, M300 and M350 entries; the minimum below must stay
        // ELITE to agree with this list.
        List<SubscriptionTierLevel> levelsAllowed = CollectionsKt.listOf(SubscriptionTierLevel.ELITE);
        setLevelsAllowed$dronekitlibrary_release(levelsAllowed);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.ELITE);
        setCodeName$dronekitlibrary_release("P1");
        setName("P1 Camera");
        this.setType(SubscriptionFeatureType.P1_CAMERA_FEATURE_TYPE);
        setExternalOverrideStr$dronekitlibrary_release("P1");
    }
}
