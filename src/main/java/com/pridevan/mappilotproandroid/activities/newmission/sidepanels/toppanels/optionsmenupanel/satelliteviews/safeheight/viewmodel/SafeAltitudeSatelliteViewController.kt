/*
 * Keeps the safe-altitude slider panel in step with the stored survey parameters. On construction
 * it starts a collector in the given scope. The collector combines the parameter flow with the
 * extrema flow and rebuilds the whole UI state whenever either one emits, then publishes it
 * through uiState. User actions come in through onIntent and only write to the store, so the shown
 * state changes only after the store emits again. Slider progress is measured as an offset from
 * the minimum safe altitude, and the labels follow the metric preference as it reads at build
 * time.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.safeheight.viewmodel

import android.app.Application
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersExtrema
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersStore
import com.pridevan.mappilotproandroid.R
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class SafeAltitudeSatelliteViewController(
    val context: Application,
    val scope: CoroutineScope,
    val userSurveyParametersStore: UserSurveyParametersStore,
    val userSurveyParametersExtrema: StateFlow<UserSurveyParametersExtrema>,
) {
    /**
     * Holds a default state until the first combined emission; only the collector below writes to
     * it.
     */
    private val _uiState = MutableStateFlow(SafeAltitudeSatelliteViewUIState())
    val uiState: StateFlow<SafeAltitudeSatelliteViewUIState> =
        _uiState

    init {
        // Collection runs for as long as scope stays active; nothing in this class cancels it.
        scope.launch {
            userSurveyParametersStore
                .userSurveyParametersFlow
                .combine(userSurveyParametersExtrema) { userSurveyParameters, userSurveyParametersExtrema ->

                    val progress =
                        userSurveyParameters.safeAltitude.minus(userSurveyParametersExtrema.minSafeAltitude)
                            .toInt()
                    // The slider runs from 0 to max minus min, for example min 10 and max 120 give
                    // maxProgress 110, and a safeAltitude of 45.7 gives progress 35 because toInt
                    // truncates.
                    val maxProgress =
                        userSurveyParametersExtrema.maxSafeAltitude.minus(userSurveyParametersExtrema.minSafeAltitude)
                            .toInt()
                    val label = getInfoLabel(userSurveyParameters.safeAltitude)
                    // The comparisons are strict, so at exactly the minimum or the maximum the
                    // matching button is reported as disabled.
                    val canDecreaseHeight  =  userSurveyParameters.safeAltitude > userSurveyParametersExtrema.minSafeAltitude
                    val canIncreaseHeight = userSurveyParameters.safeAltitude < userSurveyParametersExtrema.maxSafeAltitude
                    SafeAltitudeSatelliteViewUIState(
                        maxProgress,
                        canDecreaseHeight,
                        canIncreaseHeight,
                        progress,
                        minusButtonLabelText = getMinLabel(),
                        plusButtonLabelText = getMaxLabel(),
                        infoLabelText = label
                    )
                }
                .collect {
                    // A fresh state object replaces the old one on every emission; no field is
                    // updated on its own.
                    _uiState.value = it
                }
        }

    }

    fun onIntent(intent: SafeAltitudeSatelliteViewIntent) {
        // The when is exhaustive over the sealed intent type, so adding an intent forces a new
        // branch here.
        when (intent) {
            SafeAltitudeSatelliteViewIntent.OnMinusButton -> onMinusButton()
            SafeAltitudeSatelliteViewIntent.OnPlusButton -> onPlusButton()
            is SafeAltitudeSatelliteViewIntent.OnProgress -> onProgress(intent.progress)
        }
    }

    /**
     * Turns the slider offset back into an absolute altitude, for example progress 35 with a
     * minimum of 10 stores 45.0, which drops any fraction the altitude had before.
     */
    private fun onProgress(progress: Int) {
        userSurveyParametersStore.updateUserSurveyParameters {
            it.copy(
                safeAltitude = progress.plus(
                    userSurveyParametersExtrema.value.minSafeAltitude
                )
            )
        }
    }

    /**
     * Steps the stored value by one unit of storage, whatever unit is shown on screen, and reads
     * the current value inside the update lambda.
     */
    private fun onPlusButton() {
        userSurveyParametersStore.updateUserSurveyParameters {
            it.copy(
                safeAltitude = it.safeAltitude.plus(1)
            )
        }

    }

    private fun onMinusButton() {
        userSurveyParametersStore.updateUserSurveyParameters {
            it.copy(
                safeAltitude = it.safeAltitude.minus(1)

            )
        }

    }

    /**
     * The metric branch shows the stored maximum as it is; the imperial branch converts it to feet
     * first, and both truncate to a whole number.
     */
    private fun getMaxLabel(): String {
        return if (MMEUserDefaults.getInstance().getBoolValue("isMetric")) {
            context.resources.getString(
                R.string.options_menu_info_view_altitude_unit_metric,
                userSurveyParametersExtrema.value.maxSafeAltitude.toInt()
            )

        } else {
            context.resources.getString(
                R.string.options_menu_info_view_altitude_unit_imperial,
                GeoUtilities.feetFrom(userSurveyParametersExtrema.value.maxSafeAltitude).toInt()
            )
        }
    }

    private fun getMinLabel(): String {
        return if (MMEUserDefaults.getInstance().getBoolValue("isMetric")) {
            context.resources.getString(
                R.string.options_menu_info_view_altitude_unit_metric,
                userSurveyParametersExtrema.value.minSafeAltitude.toInt()
            )
        } else {
            context.resources.getString(
                R.string.options_menu_info_view_altitude_unit_imperial,
                GeoUtilities.feetFrom(userSurveyParametersExtrema.value.minSafeAltitude).toInt()
            )
        }

    }

    /**
     * Locale.US fixes the decimal separator whatever the device locale; only the imperial branch
     * converts the value, through feetFrom.
     */
    private fun getInfoLabel(value: Double): String {
        return if(MMEUserDefaults.getInstance().getBoolValue("isMetric")) {
            String.format(
                Locale.US,
                MMEApplication.getInstance().getString(R.string.safe_height_label_metric),
                value
            )
        }
        else {
            String.format(
                Locale.US,
                MMEApplication.getInstance().getString(R.string.safe_height_label_imperial),
                GeoUtilities.feetFrom(value)
            )
        }
    }
}
