/*
 * Turns the stored battery-limited maximum duration and its allowed range into the slider view's
 * UI state, and applies that view's intents back to the store. A coroutine started at construction
 * combines the store's parameters flow with the extrema flow and writes each mapped state into
 * uiState. Intents only call updateUserSurveyParameters, and the resulting store emission is what
 * refreshes uiState. The slider uses an offset scale in which progress 0 stands for
 * maxTimeMinimum.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxtime.viewmodel

import android.app.Application

import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersExtrema
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersStore
import com.pridevan.mappilotproandroid.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class MaxTimeSatelliteViewController(
    val context: Application,
    val scope: CoroutineScope,
    val userSurveyParametersStore: UserSurveyParametersStore,
    val userSurveyParametersExtrema: StateFlow<UserSurveyParametersExtrema>
) {
    
    /**
     * Holds a default state until the combined flow's first emission replaces it.
     */
    private val _uiState = MutableStateFlow(MaxTimeSatelliteViewUIState())
    val uiState = _uiState.asStateFlow()
    
    init {
        // The collection lives as long as scope does, and nothing in this class cancels it.
        scope.launch {
            combine(
                userSurveyParametersStore.userSurveyParametersFlow,
                userSurveyParametersExtrema
            ) { userSurveyParameters, userSurveyParametersExtrema ->
                val currentProgress = (userSurveyParameters.maxDurationByBattery - userSurveyParametersExtrema.maxTimeMinimum).toInt()
                val maxProgress = (userSurveyParametersExtrema.maxTimeMaximum - userSurveyParametersExtrema.maxTimeMinimum).toInt()
                val infoLabelText = getInfoLabel()
                val minusButtonLabelText = userSurveyParametersExtrema.maxTimeMinimum.toString()
                val batteryLimitedLabelText = context.resources.getString(R.string.options_menu_info_view_battery_limited)
                // These flags bound the plus and minus intents. Those intents step the value by
                // one without checking the range themselves, so the disabled buttons are what stop
                // them at the ends.
                val plusButtonEnabled = userSurveyParameters.maxDurationByBattery < userSurveyParametersExtrema.maxTimeMaximum
                val minusButtonEnabled = userSurveyParameters.maxDurationByBattery > userSurveyParametersExtrema.maxTimeMinimum
                // The arguments are positional, so their order must match the order of the UI
                // state constructor's parameters.
                MaxTimeSatelliteViewUIState(currentProgress, maxProgress, infoLabelText, minusButtonLabelText, batteryLimitedLabelText, plusButtonEnabled, minusButtonEnabled)
            }.collect { state ->
                _uiState.value = state
            }
        }
    }
    
    fun onIntent(intent: MaxTimeSatelliteViewIntent) {
        when (intent) {
            is MaxTimeSatelliteViewIntent.OnProgress -> onProgress(intent.progress)
            MaxTimeSatelliteViewIntent.OnPlusButton -> onPlusButton()
            MaxTimeSatelliteViewIntent.OnMinusButton -> onMinusButton()
        }
    }
    
    private fun onProgress(progress: Int) {
        // Reverses the offset used for currentProgress: progress 7 with a minimum of 5 stores 12.
        userSurveyParametersStore.updateUserSurveyParameters { current -> current.copy(
            maxDurationByBattery = progress + userSurveyParametersExtrema.value.maxTimeMinimum
        ) }
    }
    
    private fun onPlusButton() {
        userSurveyParametersStore.updateUserSurveyParameters { current -> current.copy(
            maxDurationByBattery = current.maxDurationByBattery + 1
        ) }
    }
    
    private fun onMinusButton() {
        userSurveyParametersStore.updateUserSurveyParameters { current -> current.copy(
            maxDurationByBattery = current.maxDurationByBattery - 1
        ) }
    }
    
    private fun getInfoLabel(): String {
        // Reads the current values through .value rather than through the pair passed to combine.
        // Once the stored duration reaches or passes the maximum, it reports the battery-limited
        // text; otherwise the label is formatted from the duration as an Int and a literal 0.
        return if (userSurveyParametersStore.userSurveyParametersFlow.value.maxDurationByBattery >= userSurveyParametersExtrema.value.maxTimeMaximum) {
            context.resources.getString(R.string.max_duration_satellite_view_info_label_battery_limited)
        } else {
            context.resources.getString(
                R.string.max_duration_satellite_view_info_label,
                userSurveyParametersStore.userSurveyParametersFlow.value.maxDurationByBattery.toInt(),
                0
            )
        }
    }
}
