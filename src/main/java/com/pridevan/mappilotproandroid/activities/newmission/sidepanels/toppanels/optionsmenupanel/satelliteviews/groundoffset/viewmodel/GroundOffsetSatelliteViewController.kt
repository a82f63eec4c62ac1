/*
 * Builds the ground offset panel's UI state from the survey parameters store and writes user input
 * back to that store. The store's parameter flow is mapped to UI state by
 * GroundOffsetSatelliteViewMapFlow and exposed as uiState. Each intent passed to onIntent rewrites
 * targetGroundLevelOffset through the store, and the new parameters then come back through the
 * same pipeline as a fresh state. findInfoLabel is called by the mapping collector on every
 * emission to format the summary text.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.groundoffset.viewmodel

import android.app.Application
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersExtrema
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersStore
import com.pridevan.mappilotproandroid.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn

class GroundOffsetSatelliteViewController(
    val context: Application,
    val scope: CoroutineScope,
    val userSurveyParametersStore: UserSurveyParametersStore,
    val userSurveyParametersExtrema: StateFlow<UserSurveyParametersExtrema>
) {
    /**
     * Drops repeated equal states, then shares the result; WhileSubscribed(5_000) keeps the
     * upstream collection alive for five seconds after the last subscriber leaves. Until the store
     * emits, subscribers see the default GroundOffsetSatelliteViewUIState.
     */
    val uiState = GroundOffsetSatelliteViewMapFlow(userSurveyParametersStore.userSurveyParametersFlow, this)
        .distinctUntilChanged()
        .stateIn(
            scope = scope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = GroundOffsetSatelliteViewUIState()
        )

    fun onIntent(intent: GroundOffsetSatelliteViewIntent) {
        // The when covers every GroundOffsetSatelliteViewIntent subtype, so adding a subtype means
        // adding a branch here.
        when(intent) {
            is GroundOffsetSatelliteViewIntent.OnProgress -> {
                onProgress(intent.progress)
            }
            GroundOffsetSatelliteViewIntent.PlusButton -> {
                onPlusButton()
            }
            GroundOffsetSatelliteViewIntent.MinusButton -> {
                onMinusButton()
            }
        }
    }

    /**
     * Slider progress counts from the minimum offset, the inverse of currentProgress in the
     * collector: with minGroundOffset 10 and progress 25, the target becomes 35.
     */
    private fun onProgress(progress: Int) {
        userSurveyParametersStore.updateUserSurveyParameters { parameters ->
            return@updateUserSurveyParameters parameters.copy(targetGroundLevelOffset = progress + parameters.minGroundOffset)
        }
    }

    /**
     * No clamp is applied here; the mapped state sets plusButtonEnabled to false once the target
     * reaches maxGroundOffset.
     */
    private fun onPlusButton()  {
        userSurveyParametersStore.updateUserSurveyParameters { parameters ->
            return@updateUserSurveyParameters parameters.copy(targetGroundLevelOffset = parameters.targetGroundLevelOffset + 1)
        }
    }

    /**
     * Likewise, minusButtonEnabled goes false once the target is at or below minGroundOffset.
     */
    private fun onMinusButton() {
        userSurveyParametersStore.updateUserSurveyParameters { parameters ->
            return@updateUserSurveyParameters parameters.copy(targetGroundLevelOffset = parameters.targetGroundLevelOffset - 1)
        }
    }

    /**
     * Chooses one of four format strings by unit setting and resolution size, always passing
     * offset, altitude and resolution in that order.
     */
    internal fun findInfoLabel(
        groundResolutionCmPx: Double,
        targetGroundLevelOffset: Double,
        surveyAltitude: Double
    ) : String {

        // The unit setting is read on every call, so a switch shows up on the next parameters
        // emission.
        if(MMEUserDefaults.getInstance().getBoolValue("isMetric")) {
            if(groundResolutionCmPx < 1.0) {
                return context.resources.getString(R.string.ground_offset_satellite_view_info_label_metric_res2places,
                    targetGroundLevelOffset,
                    surveyAltitude,
                    groundResolutionCmPx
                )
            } else {
                return context.resources.getString(R.string.ground_offset_satellite_view_info_label_metric_res1place,
                    targetGroundLevelOffset,
                    surveyAltitude,
                    groundResolutionCmPx
                )
            }
        } else {
            // The 0.5 threshold is compared against the centimetre value before inchFrom converts
            // it, so 0.4 cm/px picks the two-place string.
            if(groundResolutionCmPx < 0.5) {
                return context.resources.getString(R.string.ground_offset_satellite_view_info_label_imperial_res2places,
                    GeoUtilities.feetFrom(targetGroundLevelOffset),
                    GeoUtilities.feetFrom(surveyAltitude),
                    GeoUtilities.inchFrom(groundResolutionCmPx)
                )
            } else {
                return context.resources.getString(R.string.ground_offset_satellite_view_info_label_imperial_res1place,
                    GeoUtilities.feetFrom(targetGroundLevelOffset),
                    GeoUtilities.feetFrom(surveyAltitude),
                    GeoUtilities.inchFrom(groundResolutionCmPx)
                )
            }
        }
    }


}
