/*
 * Keeps the vertical altitude range panel in step with the stored survey parameters. Each emission
 * of the stored parameters or the altitude extrema is combined into a new UI state, which is
 * published through uiState. That state holds the slider thumb percentages, which buttons are
 * enabled and the unit-aware labels. User actions come in through onIntent and only write lower or
 * upper altitudes back to the store. The display then changes through the combined flow, not
 * directly from the handlers.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange.viewmodel

import android.app.Application
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersExtrema
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersStore
import com.pridevan.mappilotproandroid.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlin.math.round

class VerticalAltitudeRangeSatelliteViewController(
    val context: Application,
    val scope: CoroutineScope,
    val userSurveyParametersStore: UserSurveyParametersStore,
    val userSurveyParametersExtrema: StateFlow<UserSurveyParametersExtrema>
) {

    /**
     * Holds the default state until both source flows have emitted and the first combined state
     * replaces it.
     */
    private val _uiState = MutableStateFlow(VerticalAltitudeRangeSatelliteViewUIState())
    val uiState: StateFlow<VerticalAltitudeRangeSatelliteViewUIState> = _uiState

    init {
        // Collection runs as long as scope is active. combine waits for a first value from each
        // flow, then re-emits whenever either flow changes.
        scope.launch {
            combine(
                userSurveyParametersStore.userSurveyParametersFlow,
                userSurveyParametersExtrema,
            ) { state, extrema ->

                val upperThumbPercentage = ((state.upperAltitude - extrema.minVerticalAltitude) / (extrema.maxVerticalAltitude - extrema.minVerticalAltitude)) * 100
                // Maps an altitude linearly onto 0–100 within the extrema. For example, with min
                // 20, max 120 and lower 45, the result is (25 / 100) * 100 = 25. The later toInt
                // truncates any fraction toward zero.
                val lowerThumbPercentage = ((state.lowerAltitude - extrema.minVerticalAltitude) / (extrema.maxVerticalAltitude - extrema.minVerticalAltitude)) * 100

                // The four flags stop lower at min and upper at max. They also disable lower-plus
                // and upper-minus once lower equals upper, so the step buttons cannot push lower
                // above upper. The step handlers themselves apply ±1 without their own bound
                // checks.
                VerticalAltitudeRangeSatelliteViewUIState(
                    minusLowerButtonEnabled = state.lowerAltitude > extrema.minVerticalAltitude,
                    minusUpperButtonEnabled = state.upperAltitude > state.lowerAltitude,
                    plusLowerButtonEnabled = state.lowerAltitude < state.upperAltitude,
                    plusUpperButtonEnabled = state.upperAltitude < extrema.maxVerticalAltitude,
                    currentUpperProgress = upperThumbPercentage.toInt(),
                    currentLowerProgress = lowerThumbPercentage.toInt(),
                    minLabelText = getLimitLabel(extrema.minVerticalAltitude),
                    maxLabelText = getLimitLabel(extrema.maxVerticalAltitude),
                    infoLabelText = getInfoLabel(state.lowerAltitude, state.upperAltitude)
                )
            }.collect { combinedState ->
                _uiState.value = combinedState
            }
        }
    }

    /**
     * Routes each intent to the handler that writes the store. None of these handlers touches
     * _uiState directly.
     */
    fun onIntent(intent: VerticalAltitudeRangeSatelliteViewIntent) {
        when (intent) {
            is VerticalAltitudeRangeSatelliteViewIntent.OnUpperProgress -> onUpperProgress(progress = intent.progress)
            is VerticalAltitudeRangeSatelliteViewIntent.OnLowerProgress -> onLowerProgress(progress = intent.progress)
            VerticalAltitudeRangeSatelliteViewIntent.OnLowerMinusButton -> onLowerMinusButton()
            VerticalAltitudeRangeSatelliteViewIntent.OnLowerPlusButton -> onLowerPlusButton()
            VerticalAltitudeRangeSatelliteViewIntent.OnUpperMinusButton -> onUpperMinusButton()
            VerticalAltitudeRangeSatelliteViewIntent.OnUpperPlusButton -> onUpperPlusButton()
        }
    }

    private fun onUpperProgress(progress: Int) {
        val fraction = progress / 100.0
        // Inverse of the thumb mapping, using the extrema as they are at call time. With min 20,
        // max 120 and progress 25: 0.25 * 100 + 20 = 45. round then stores a whole value.
        val altitude = fraction * (userSurveyParametersExtrema.value.maxVerticalAltitude - userSurveyParametersExtrema.value.minVerticalAltitude) + userSurveyParametersExtrema.value.minVerticalAltitude
        userSurveyParametersStore.updateUserSurveyParameters { it.copy(upperAltitude = round(altitude)) }
    }

    private fun onLowerProgress(progress: Int) {
        val fraction = progress / 100.0
        val altitude = fraction * (userSurveyParametersExtrema.value.maxVerticalAltitude - userSurveyParametersExtrema.value.minVerticalAltitude) + userSurveyParametersExtrema.value.minVerticalAltitude
        userSurveyParametersStore.updateUserSurveyParameters { it.copy(lowerAltitude = round(altitude)) }
    }

    private fun onUpperPlusButton() {
        // Steps by one stored unit. The labels treat stored values as metres and convert them to
        // feet only for display.
        userSurveyParametersStore.updateUserSurveyParameters { it.copy(upperAltitude = it.upperAltitude + 1) }
    }

    private fun onUpperMinusButton() {
        userSurveyParametersStore.updateUserSurveyParameters { it.copy(upperAltitude = it.upperAltitude - 1) }
    }

    private fun onLowerPlusButton() {
        userSurveyParametersStore.updateUserSurveyParameters { it.copy(lowerAltitude = it.lowerAltitude + 1) }
    }

    private fun onLowerMinusButton() {
        userSurveyParametersStore.updateUserSurveyParameters { it.copy(lowerAltitude = it.lowerAltitude - 1) }
    }

    //region Utility Functions    ------------------------------------------------------

    private fun getLimitLabel(altitude: Double): String {
        // isMetric is read on every call, so a unit switch shows up at the next combined emission,
        // not immediately.
        return if(MMEUserDefaults.instance.getBoolValue("isMetric")) {
            context.resources.getString(R.string.options_menu_info_view_altitude_unit_metric, altitude.toInt())
        } else {
            // Converts to feet before truncating, so the imperial limit shows whole feet rather
            // than converted whole metres.
            context.resources.getString(R.string.options_menu_info_view_altitude_unit_imperial, GeoUtilities.feetFrom(altitude).toInt())
        }
    }

    private fun getInfoLabel(lowerAltitude: Double, upperAltitude: Double): String {
        return if(MMEUserDefaults.instance.getBoolValue("isMetric")) {
            // Unlike the limit labels, the range values are passed as Doubles without truncation;
            // the string resource decides their format.
            context.resources.getString(R.string.lower_upper_altitude_range_label_metric, lowerAltitude, upperAltitude)
        } else {
            context.resources.getString(R.string.lower_upper_altitude_range_label_imperial, GeoUtilities.feetFrom(lowerAltitude), GeoUtilities.feetFrom(upperAltitude))
        }
    }

    //endregion  ---------------------------------------------------------------------------

}
