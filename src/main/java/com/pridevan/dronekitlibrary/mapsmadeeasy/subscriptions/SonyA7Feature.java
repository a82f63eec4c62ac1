/*
 * Builds the Sony A7 camera feature for the PRO and ELITE tiers. It is the only entry among these
 * that also sets whitelist data: an availability flag, a URL and a whitelist code name. It also
 * sets the usual display name, code name, feature type and override string.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SonyA7Feature extends SubscriptionFeature {
    public SonyA7Feature() {
        super();

        List<SubscriptionTierLevel> levelsAllowed = CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE);
        setLevelsAllowed$dronekitlibrary_release(levelsAllowed);
        this.setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        setCodeName$dronekitlibrary_release("SA7");
        setName("Sony A7 Camera");
        this.setType(SubscriptionFeatureType.SONY_A_SEVEN_FEATURE_TYPE);
        setWhitelistAvailable$dronekitlibrary_release(true);
        // The URL is the base string from MMEFileUtilities with "agronaut_mission_id" appended
        // directly. No separator is inserted, so the result depends on how the base string ends.
        setWhitelistUrlStr$dronekitlibrary_release(MMEFileUtilities.Companion.getMMEBaseURLStr()
                + "agronaut_mission_id");
        setWhitelistCodeName$dronekitlibrary_release("SonyA7R-WL");
        setExternalOverrideStr$dronekitlibrary_release("SonyA7");
    }
}
