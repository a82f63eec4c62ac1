/*
 * Configures the Agronaut subscription feature in its constructor: it is allowed at PRO and ELITE
 * with PRO as the minimum, and it also sets whitelist settings and an external override code.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities;

import kotlin.collections.CollectionsKt;

@SuppressWarnings("CanBePrimaryConstructorProperty")
public final class AgronautFeature extends SubscriptionFeature {

    public AgronautFeature() {
        setLevelsAllowed$dronekitlibrary_release(CollectionsKt.listOf(SubscriptionTierLevel.PRO, SubscriptionTierLevel.ELITE));
        setMinLevelAllowed$dronekitlibrary_release(SubscriptionTierLevel.PRO);
        setCodeName$dronekitlibrary_release("Ag");
        setName("Agronaut");
        setType(SubscriptionFeatureType.AGRONAUT_FEATURE_TYPE);
        setWhitelistAvailable$dronekitlibrary_release(true);
        // Computed once at construction by appending a fixed path to the base URL that the MME
        // file utilities return.
        setWhitelistUrlStr$dronekitlibrary_release(MMEFileUtilities.Companion.getMMEBaseURLStr() + "sony_ag_mission_id");
        setWhitelistCodeName$dronekitlibrary_release("AG-WL");
        setExternalOverrideStr$dronekitlibrary_release("AG");
    }
}
