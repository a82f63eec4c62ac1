package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.surfacedistance.viewmodel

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

/**
 *
 * Provides the UI state for the surface distance view and handles its intents
 *
 * @property context The Application context used for string lookups etc
 * @property scope A coroutine scope used to collect the survey parameter updates
 * @property userSurveyParametersStore In memory store for user survey data
 * @property userSurveyParametersExtrema Allowable limits for surface distance survey parameter
 */

class SurfaceDistanceSatelliteViewController(val context: Application,
                                             val scope: CoroutineScope,
                                             val userSurveyParametersStore: UserSurveyParametersStore,
                                             val userSurveyParametersExtrema: StateFlow<UserSurveyParametersExtrema>) {

    /**
     * Holds a default state until both source flows have emitted and the first combined state
     * arrives.
     */
    private val _uiState = MutableStateFlow(SurfaceDistanceSatelliteViewUIState())
    val uiState: StateFlow<SurfaceDistanceSatelliteViewUIState> = _uiState

    init {
        // Runs for the life of scope; every change to either the survey parameters or the limits
        // rebuilds the whole state.
        scope.launch {
            combine(
                userSurveyParametersStore.userSurveyParametersFlow,
                userSurveyParametersExtrema
            ) { usp, use ->
                val progress = (usp.surfaceDistance - use.minSurfaceDistance).toInt()
                // The slider counts whole steps from the minimum, e.g. min 10, max 120 and
                // distance 45.7 give progress 35 of 110.
                val maxProgress = (use.maxSurfaceDistance - use.minSurfaceDistance).toInt()
                val progressLabel = getInfoLabel(usp.surfaceDistance, usp.groundResolutionCmPx)
                val minLabel = getLimitLabel(use.minSurfaceDistance)
                val maxLabel = getLimitLabel(use.maxSurfaceDistance)
                // Strict comparisons, so each button is disabled once the distance reaches that
                // limit.
                val minusEnable = usp.surfaceDistance > use.minSurfaceDistance
                val plusEnable = usp.surfaceDistance < use.maxSurfaceDistance
                SurfaceDistanceSatelliteViewUIState(
                    maxProgress,
                    minusEnable,
                    plusEnable,
                    progress,
                    minLabel,
                    maxLabel,
                    progressLabel
                )
            }.collect { _uiState.value = it }
        }
    }

    fun onIntent(intent: SurfaceDistanceSatelliteViewIntent) {
        when (intent) {
            is SurfaceDistanceSatelliteViewIntent.OnProgress -> onProgress(progress = intent.progress)
            SurfaceDistanceSatelliteViewIntent.OnMinusButton -> onMinusButton()
            SurfaceDistanceSatelliteViewIntent.OnPlusButton -> onPlusButton()
        }
    }

    /**
     * Reverses the slider mapping: progress 35 with min 10 stores 45.0, dropping any fraction the
     * distance had.
     */
    private fun onProgress(progress: Int) {
        userSurveyParametersStore.updateUserSurveyParameters { current ->
            current.copy(
                surfaceDistance = progress + userSurveyParametersExtrema.value.minSurfaceDistance,
            )
        }
    }

    /**
     * Steps by one stored unit, even when the label shows feet.
     */
    private fun onPlusButton() {
        userSurveyParametersStore.updateUserSurveyParameters { current ->
            current.copy(
                surfaceDistance = current.surfaceDistance.plus(1)
                    .coerceAtMost(userSurveyParametersExtrema.value.maxSurfaceDistance),
            )
        }
    }

    private fun onMinusButton() {
        userSurveyParametersStore.updateUserSurveyParameters { current ->
            current.copy(
                surfaceDistance = current.surfaceDistance.minus(1)
                    .coerceAtLeast(userSurveyParametersExtrema.value.minSurfaceDistance),
            )
        }
    }

    /**
     * Get string describing the most recently calculated surface distance and associated ground resolution
     *
     * @param surfaceDistance most recently calculated surface distance
     * @param resolution ground resolution in cm per pixel
     * @return Returns label for progress bar
     */
    private fun getInfoLabel(surfaceDistance: Double, resolution: Double): String {
        // The unit setting is read only while a state is built, so switching units alone does not
        // relabel until the next emission.
        return if (MMEUserDefaults.getInstance().getBoolValue("isMetric"))
            String.format(
                Locale.getDefault(),
                MMEApplication.getInstance().resources.getString(R.string.surface_distance_label_metric),
                surfaceDistance,
                resolution
            )
        else
            String.format(
                Locale.getDefault(),
                MMEApplication.getInstance().resources.getString(R.string.surface_distance_label_imperial),
                GeoUtilities.feetFrom(surfaceDistance),
                GeoUtilities.inchFrom(resolution)
            )
    }

    /**
     * Get string describing upper and lower limit values
     *
     * @param value Limit value in default units
     * @return Returns label for progress bar
     */
    private fun getLimitLabel(value: Double): String {

        // Converted before truncating, so limits show as whole feet or whole metric units.
        return if (!MMEUserDefaults.getInstance().getBoolValue("isMetric"))
            context.resources.getString(
                R.string.options_menu_info_view_altitude_unit_imperial,
                GeoUtilities.feetFrom(value).toInt()
            )
        else
            context.resources.getString(
                R.string.options_menu_info_view_altitude_unit_metric,
                value.toInt()
            )
    }

}
