/*
 * Keeps a slider-and-buttons panel for the user's maximum speed in step with the stored survey
 * parameters. On construction it launches a coroutine in the given scope that combines the
 * parameter store's flow with the extrema flow. Every emission from either flow rebuilds the whole
 * UI state and publishes it through uiState. User actions arrive through onIntent and only write
 * to the store; the UI state then changes because the store's new emission passes back through the
 * same combine. The slider counts tenths of a unit above the minimum, and labels switch to mph
 * when the "isMetric" preference is false.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed.viewmodel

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
import kotlin.math.roundToInt

class MaxSpeedSatelliteViewController(
    val context: Application,
    val scope: CoroutineScope,
    val userSurveyParametersStore: UserSurveyParametersStore,
    val userSurveyParametersExtrema: StateFlow<UserSurveyParametersExtrema>
) {

    /**
     * Holds the default state (zero progress, empty labels, both buttons enabled) until the first
     * combined emission arrives.
     */
    private val _uiState: MutableStateFlow<MaxSpeedSatelliteViewUIState> =
        MutableStateFlow(MaxSpeedSatelliteViewUIState())
    val uiState = _uiState.asStateFlow()

    init {
        scope.launch {
            // combine waits until both flows have emitted once, then recomputes on every later
            // emission of either one.
            combine(
                userSurveyParametersStore.userSurveyParametersFlow,
                userSurveyParametersExtrema
            )
            { userSurveyParams, userSurveyParamExtrema ->

                val _currentProgress: Int =
                    ((userSurveyParams.userMaximumSpeed - userSurveyParamExtrema.minUserMaxSpeed) * 10.0).roundToInt()

                // Slider positions count tenths above the minimum. With min 2.0, max 15.0 and a
                // stored 5.3, current progress is round(33.0) = 33 and max progress is 130.
                val _maxProgress =
                    ((userSurveyParamExtrema.maxUserMaxSpeed - userSurveyParamExtrema.minUserMaxSpeed) * 10.0).toInt()

                // The label pairs the survey speed with the stored maximum speed.
                val _infoLabelText: String = findInfoLabel(userSurveyParams.surveySpeed)

                val _plusButtonLabelText = findPlusButtonStr()

                val _minusButtonLabelText = findMinusButtonStr()

                // Each button is enabled only while the stored speed is strictly inside the bound
                // on its side, so it turns off exactly at that bound.
                val _plusButtonEnabled =
                    userSurveyParams.userMaximumSpeed < userSurveyParamExtrema.maxUserMaxSpeed

                val _minusButtonEnabled =
                    userSurveyParams.userMaximumSpeed > userSurveyParamExtrema.minUserMaxSpeed

                MaxSpeedSatelliteViewUIState(
                    currentProgress = _currentProgress,
                    maxProgress = _maxProgress,
                    infoLabelText = _infoLabelText,
                    plusButtonLabelText = _plusButtonLabelText,
                    minusButtonLabelText = _minusButtonLabelText,
                    plusButtonEnabled = _plusButtonEnabled,
                    minusButtonEnabled = _minusButtonEnabled
                )
            }.collect {
                _uiState.value = it
            }
        }
    }

    /**
     * Dispatches to the matching handler; each of the three intent kinds has a branch.
     */
    fun onIntent(intent: MaxSpeedSatelliteViewIntent) {
        if (intent is MaxSpeedSatelliteViewIntent.OnProgress) {
            onProgress(intent.progress)
        } else if (intent is MaxSpeedSatelliteViewIntent.PlusButton) {
            onPlusButton()
        } else if (intent is MaxSpeedSatelliteViewIntent.MinusButton) {
            onMinusButton()
        }
    }

    /**
     * Reverses the progress formula: with min 2.0, progress 33 gives (33 + 20.0) / 10.0 = 5.3.
     */
    private fun onProgress(progress: Int) {
        userSurveyParametersStore.updateUserSurveyParameters { values ->
            values.copy(
                userMaximumSpeed = (progress + userSurveyParametersExtrema.value.minUserMaxSpeed * 10.0) / 10.0
            )
        }
    }

    /**
     * Steps by 0.1, the same amount as one slider position, so the slider moves by one tick.
     */
    private fun onPlusButton() {
        userSurveyParametersStore.updateUserSurveyParameters { values ->
            values.copy(
                userMaximumSpeed = values.userMaximumSpeed + 0.1
            )
        }
    }

    /**
     * Steps down by 0.1; the minus button is disabled through minusButtonEnabled once the speed
     * reaches the minimum.
     */
    private fun onMinusButton() {
        userSurveyParametersStore.updateUserSurveyParameters { values ->
            values.copy(
                userMaximumSpeed = values.userMaximumSpeed - 0.1
            )
        }
    }

    /**
     * Shows the upper bound as stored with an "m/s" suffix, or converted with GeoUtilities.mphFrom
     * and truncated to a whole number of mph.
     */
    fun findPlusButtonStr(): String {
        return if (MMEUserDefaults.getInstance()
                .getBoolValue("isMetric")
        ) {
            userSurveyParametersExtrema.value.maxUserMaxSpeed.toString() + "m/s"
        } else {
            GeoUtilities.mphFrom(userSurveyParametersExtrema.value.maxUserMaxSpeed)
                .toInt().toString() + "mph"
        }
    }

    /**
     * Builds the same kind of label as findPlusButtonStr, but from the lower bound.
     */
    fun findMinusButtonStr(): String {
        return if (MMEUserDefaults.getInstance()
                .getBoolValue("isMetric")
        ) {
            userSurveyParametersExtrema.value.minUserMaxSpeed.toString() + "m/s"
        } else {
            GeoUtilities.mphFrom(userSurveyParametersExtrema.value.minUserMaxSpeed)
                .toInt().toString() + "mph"
        }
    }

    /**
     * Reads the maximum speed from the store's current value, not from the combined snapshot. It
     * fills the metric or imperial string resource, converting both speeds to mph in the imperial
     * case.
     */
    fun findInfoLabel(targetSurveySpeed: Double): String {
        return if (MMEUserDefaults.getInstance()
                .getBoolValue("isMetric")
        ) {
            context.resources.getString(
                R.string.speed_satellite_view_info_label_metric,
                targetSurveySpeed,
                userSurveyParametersStore.userSurveyParametersFlow.value.userMaximumSpeed
            )
        } else {
            context.resources.getString(
                R.string.speed_satellite_view_info_label_imperial,
                GeoUtilities.mphFrom(targetSurveySpeed),
                GeoUtilities.mphFrom(userSurveyParametersStore.userSurveyParametersFlow.value.userMaximumSpeed),
            )
        }
    }
}
