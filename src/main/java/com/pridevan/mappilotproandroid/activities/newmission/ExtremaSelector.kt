/*
 * Picks survey-parameter limits for the subscription tier, then has the view model cap them by
 * virtual speed for the given camera and optional settings.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionTier
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionTierLevel
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.surveyparameters.ExtremaHandler
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersExtrema

internal class ExtremaSelector(
    private val model: NewMissionViewModel,
) {
    /**
     * As an operator, callers can invoke an instance directly, as selector(tier, product,
     * settings).
     */
    suspend operator fun invoke(
        tier: SubscriptionTier,
        product: MMECamera,
        settings: MMECamera?,
    ): UserSurveyParametersExtrema {
        // Any level other than the three listed falls back to a default-constructed extrema
        // object.
        val baseExtrema: UserSurveyParametersExtrema =
            when (tier.level) {
                SubscriptionTierLevel.BASE -> ExtremaHandler().getExtremaBaseTier()
                // PRO receives the same limits as BASE; only ELITE gets the elite set.
                SubscriptionTierLevel.PRO -> ExtremaHandler().getExtremaBaseTier()
                SubscriptionTierLevel.ELITE -> ExtremaHandler().getExtremaEliteTier()
                else -> UserSurveyParametersExtrema()
            }
        // Every branch goes through applyVirtualSpeedCap, so raw tier limits are never returned;
        // settings may be null here.
        return model.applyVirtualSpeedCap(baseExtrema, product, settings)
    }
}
