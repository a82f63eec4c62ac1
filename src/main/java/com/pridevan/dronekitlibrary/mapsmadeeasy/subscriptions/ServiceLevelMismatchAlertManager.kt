/*
 * Decides whether a subscription-gated feature may be used and, when it may not, asks the user
 * what to do about the tier mismatch. Both public entry points store mode flags in instance
 * fields, ensure login and return NewlyAvailable if the tier now allows the feature. Otherwise
 * makeMismatchAlert builds the message and buttons from those flags and the feature, then maps the
 * tapped button to a result. The upgrade choice shows a second alert and then opens a profile web
 * page. forMissionPlan is only ever set to true, so later calls on the same instance keep the
 * mission-plan message.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAuthCoordinator
import java.util.UUID

class ServiceLevelMismatchAlertManager(
    val context: Context,
    featureType: SubscriptionFeatureType,
    val appVersion: String
) {
    /**
     * Resolved once at construction from featureType; the tier check, tracking, message text and
     * button choice all use it.
     */
    private val feature = SubscriptionFeatureManager.feature(featureType)
    /**
     * Makes the mission-plan message replace both other messages in makeMismatchAlert.
     */
    private var forMissionPlan = false
    /**
     * When true, the preview button is left out of the alert.
     */
    private var overridingPreview = false

    suspend fun showServiceLevelMismatchAlertForMissionPlan(
        alterationStr: String, alerts: UIAlertEventGateway
    ): ServiceLevelMismatchResult {
        // These fields must be set before the shared path runs, because makeMismatchAlert reads
        // them rather than taking parameters.
        forMissionPlan = true
        this.alterationStr = alterationStr
        // Passing true means a mission-plan alert never offers the preview button.
        return showServiceLevelMismatchAlert(true, alerts)
    }

    suspend fun showServiceLevelMismatchAlert(
        overridingPreview: Boolean = false,
        alerts: UIAlertEventGateway
    ): ServiceLevelMismatchResult {
        this.overridingPreview = overridingPreview

        val auth = MMEAuthCoordinator(alerts)
        val creds = auth.ensureLoggedIn(
            reason = "Map Pilot Pro requires Login information."
        )
        // A null credential means login was not obtained; the tier check is then skipped and the
        // mismatch alert is shown anyway.
        val loggedIn = creds != null

        if (loggedIn) {
            // Checked only once logged in, so a tier that now allows the feature returns
            // NewlyAvailable with no prompt at all.
            if (MMEApplication.instance.subscriptionTierManager.doesTierAllow(feature.type)) {
                return ServiceLevelMismatchResult.NewlyAvailable.INSTANCE
            }
        }

        return makeMismatchAlert(alerts)
    }

    /**
     * Substituted into the mission-plan message; it stays empty unless the mission-plan entry
     * point has set it.
     */
    private var alterationStr = ""

    private suspend fun makeMismatchAlert(alerts: UIAlertEventGateway): ServiceLevelMismatchResult {
        // Records the denied request before any prompt, so every alert shown is tracked, including
        // those the user later resolves with preview.
        MMEApplication.instance.deniedFeatureRequestTracker.requestedAboveTier(feature, appVersion)
        // Later assignments win: the mission-plan text overrides the terrain text, which overrides
        // this default. Each reads the current tier's friendly name.
        var message = context.resources.getString(
            R.string.service_level_mismatch_alert_message,
            MMEApplication.instance.subscriptionTierManager.subscriptionTierStateFlow.value.friendlyServiceLevelStr,
            feature.name,
            feature.getMinLevelAllowedStr()
        )

        if (feature.type == SubscriptionFeatureType.TERRAIN_AWARE_FEATURE_TYPE
            || feature.type == SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE
            || feature.type == SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE
        ) {
            message = context.resources.getString(
                R.string.service_level_mismatch_alert_message_terrain,
                MMEApplication.instance.subscriptionTierManager.subscriptionTierStateFlow.value.friendlyServiceLevelStr,
                feature.name,
                feature.getMinLevelAllowedStr()
            )
        }
        if (forMissionPlan) {
            message = context.resources.getString(
                R.string.service_level_mismatch_alert_open_mission_plan,
                MMEApplication.instance.subscriptionTierManager.subscriptionTierStateFlow.value.friendlyServiceLevelStr,
                alterationStr
            )
        }

        // Buttons appear in this order, and upgrade and ok are always present; a feature with both
        // whitelist and preview available and no override shows four buttons.
        val entries = buildList {
            if (feature.whitelistAvailable) {
                add(
                    AlertButtonSpec(
                            id = "authorize",
                            title = context.resources.getString(R.string.authorizeButtonTitle),
                    )
                )
            }
            if (feature.previewAvailable && !overridingPreview) {
                add(
                    AlertButtonSpec(
                            id = "preview",
                            title = context.resources.getString(R.string.previewButtonTitle),
                    )
                )
            }
            add(
                AlertButtonSpec(
                        id = "upgrade",
                        title = context.resources.getString(R.string.upgrade_button),
                )
            )
            add(
                AlertButtonSpec(
                        id = "ok",
                        title = context.resources.getString(R.string.okButtonTitle),
                )
            )
        }


        val spec = AlertMessageSpec(
            requestId = java.util.UUID.randomUUID().toString(),
            title = context.resources.getString(R.string.service_level_mismatch_alert_title),
            message = message,
            buttons = entries
        )
        // Only button results are mapped; authorize, ok and any unknown id all give NotAllowed, so
        // only preview and a tier already allowing the feature count as usable.
        return when (val result = alerts.prompt(spec)) {
            is DialogAlertResult.Button -> when (result.id) {
                "ok" -> {
                    ServiceLevelMismatchResult.NotAllowed.INSTANCE
                }

                "authorize" -> {
                    ServiceLevelMismatchResult.NotAllowed.INSTANCE
                }

                "preview" -> {
                    ServiceLevelMismatchResult.Preview.INSTANCE
                }

                "upgrade" -> {
                    // Always yields NotAllowed, because showTheUpgradeAlert returns that whatever
                    // happens.
                    showTheUpgradeAlert(alerts)
                }

                else -> ServiceLevelMismatchResult.NotAllowed.INSTANCE
            }
        }
    }

    private suspend fun showTheUpgradeAlert(alerts: UIAlertEventGateway): ServiceLevelMismatchResult {
        // Suspends until the informational alert is dismissed, so the browser opens only
        // afterwards; the answer is ignored.
        alerts.prompt(
            AlertMessageSpec(
                requestId = UUID.randomUUID().toString(),
                title = context.resources.getString(R.string.upgrade_button),
                message = context.resources.getString(R.string.upgrade_subscription_message),
                buttons = listOf(
                    AlertButtonSpec(
                            id = "ok",
                            title = context.resources.getString(R.string.okButtonTitle),
                    )
                ),
            )
        )


        // Any failure to launch, such as no app able to handle the view intent, becomes a toast
        // instead of propagating to the caller.
        try {
            val uri = Uri.parse("https://www.vendor.example/profile?os=Android")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(intent)
        } catch (_: Throwable) {
            alerts.showToast(context.resources.getString(R.string.noappfoundtolink))
        }
        // NotAllowed even when the page opened, since the upgrade happens outside the app.
        return ServiceLevelMismatchResult.NotAllowed.INSTANCE
    }
}
