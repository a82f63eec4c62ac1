/*
 * Keeps the UI state of an orbit-spacing control in step with the stored survey parameters and
 * their min/max limits, and writes the user's changes back to the store. At construction a
 * coroutine in the given scope combines the parameters flow with the extrema flow. Each emission
 * builds a new state with slider offsets and with labels in metres or feet, chosen by the
 * "isMetric" preference, and publishes it on uiState. onIntent only updates the store, and the new
 * state then comes back through the combined flow.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.distancebetweenorbits.viewmodel

import android.app.Application

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersExtrema
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersStore
import com.pridevan.mappilotproandroid.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class DistanceBetweenOrbitsSatelliteViewController(
    val context: Application,
    val scope: CoroutineScope,
    val userSurveyParametersStore: UserSurveyParametersStore,
    val userSurveyParametersExtrema: StateFlow<UserSurveyParametersExtrema>
){

    /**
     * Holds the latest computed state, which is the default state until the combined flow first
     * emits; only the collector in init writes it.
     */
    private val _uiState: MutableStateFlow<DistanceBetweenOrbitsSatelliteUIState> = MutableStateFlow(
        DistanceBetweenOrbitsSatelliteUIState()
    )
    val uiState: StateFlow<DistanceBetweenOrbitsSatelliteUIState> = _uiState.asStateFlow()

    init {
        // Runs while scope is active; combine emits once both flows have produced a value, then
        // again whenever either one changes.
        scope.launch {
            combine(
                userSurveyParametersStore.userSurveyParametersFlow,
                userSurveyParametersExtrema
            ) { userSurveyParameters, extrema ->

                val maxSurveyAltitudeUnitsString = context.resources.getString(
                    R.string.options_menu_info_view_altitude_unit_metric,
                    extrema.maxDistanceBetweenOrbits
                )
                val minSurveyAltitudeUnitsString = context.resources.getString(
                    R.string.options_menu_info_view_altitude_unit_metric,
                    extrema.minDistanceBetweenOrbits
                )

                // Read on each emission, so a change of this preference shows only when one of the
                // two flows emits again.
                val isMetric = MMEUserDefaults.instance.getBoolValue("isMetric")

                var maxAltitudeUnitFinalString = maxSurveyAltitudeUnitsString
                var minAltitudeUnitFinalString = minSurveyAltitudeUnitsString

                if (!isMetric) {
                    // The converted value is truncated to whole feet for the limit labels, so 10.9
                    // ft shows as 10.
                    val maxFeetString = GeoUtilities.feetFrom(extrema.maxDistanceBetweenOrbits.toDouble()).toInt()
                    maxAltitudeUnitFinalString = context.resources.getString(
                        R.string.options_menu_info_view_altitude_unit_imperial,
                        maxFeetString
                    )

                    val minFeetString = GeoUtilities.feetFrom(extrema.minDistanceBetweenOrbits.toDouble()).toInt()
                    minAltitudeUnitFinalString = context.resources.getString(
                        R.string.options_menu_info_view_altitude_unit_imperial,
                        minFeetString
                    )
                }

                var currentValueLabelString = context.resources.getString(
                    R.string.orbit_separation_label_metric,
                    userSurveyParameters.distanceBetweenOrbits
                )

                // The current-value label passes the converted Double on as is, without truncating
                // it like the limit labels.
                if (!MMEUserDefaults.instance.getBoolValue("isMetric")) {
                    currentValueLabelString = context.resources.getString(
                        R.string.orbit_separation_label_imperial,
                        GeoUtilities.feetFrom(userSurveyParameters.distanceBetweenOrbits)
                    )
                }

                // Strict comparisons: with max 50 and a distance of 50.0 the plus button is
                // disabled, and it is enabled again at 49.0.
                val isPlusButtonEnabled = userSurveyParameters.distanceBetweenOrbits < extrema.maxDistanceBetweenOrbits
                val isMinusButtonEnabled = userSurveyParameters.distanceBetweenOrbits > extrema.minDistanceBetweenOrbits

                // Slider values are offsets from the minimum, for example distance 25.7 with min
                // 10 and max 50 gives progress 15 of 40, because toInt drops the fraction.
                DistanceBetweenOrbitsSatelliteUIState(
                    currentProgress = userSurveyParameters.distanceBetweenOrbits.toInt() - extrema.minDistanceBetweenOrbits,
                    maxProgress = extrema.maxDistanceBetweenOrbits - extrema.minDistanceBetweenOrbits,
                    infoLabelText = currentValueLabelString,
                    minLabelText = minAltitudeUnitFinalString,
                    maxLabelText = maxAltitudeUnitFinalString,
                    maxButtonEnabled = isPlusButtonEnabled,
                    minButtonEnabled = isMinusButtonEnabled
                )
            }.collect { newState ->
                _uiState.value = newState
            }
        }
    }

    /**
     * Each handler changes only the store, and uiState follows through the flow collected in init.
     */
    fun onIntent(intent: DistanceBetweenOrbitsSatelliteViewIntent) {
        when(intent) {
            is DistanceBetweenOrbitsSatelliteViewIntent.OnProgress -> onProgress(intent.progress)
            DistanceBetweenOrbitsSatelliteViewIntent.PlusButton -> onPlusButton()
            DistanceBetweenOrbitsSatelliteViewIntent.MinusButton -> onMinusButton()
        }
    }

    /**
     * Reverses the currentProgress offset using the minimum at call time, so progress 15 with min
     * 10 stores 25.0.
     */
    private fun onProgress(progress: Int) {
        userSurveyParametersStore.updateUserSurveyParameters {
            it.copy(
                distanceBetweenOrbits = (progress + userSurveyParametersExtrema.value.minDistanceBetweenOrbits).toDouble()
            )
        }
    }

    /**
     * Steps the stored distance up by one; whether the button can be pressed is decided by
     * maxButtonEnabled in uiState.
     */
    private fun onPlusButton() {
        userSurveyParametersStore.updateUserSurveyParameters {
            it.copy(
                distanceBetweenOrbits = it.distanceBetweenOrbits + 1
            )
        }
    }

    /**
     * Steps the stored distance down by one; minButtonEnabled in uiState decides whether the
     * button can be pressed.
     */
    private fun onMinusButton() {
        userSurveyParametersStore.updateUserSurveyParameters {
            it.copy(
                distanceBetweenOrbits = it.distanceBetweenOrbits - 1
            )
        }
    }
}
