/*
 * Configures the User to User Mission Sharing feature through inherited setters. It is limited to
 * the PRO and ELITE tiers, with PRO as the minimum, uses the code name uuShare, and has its own
 * feature type.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class UserToUserMissionSharingFeature extends SubscriptionFeature {
    public UserToUserMissionSharingFeature() {
        List<SubscriptionTierLevel> levelArray = CollectionsKt.listOf(new SubscriptionTierLevel[] {SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE});
        this.setLevelsAllowed$dronekitlibrary_release(levelArray);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        this.setName("User to User Mission Sharing");
        this.setCodeName$dronekitlibrary_release("uuShare");
        this.setType(SubscriptionFeatureType.USER_TO_USER_MISSION_SHARING_FEATURE_TYPE);
    }
}
