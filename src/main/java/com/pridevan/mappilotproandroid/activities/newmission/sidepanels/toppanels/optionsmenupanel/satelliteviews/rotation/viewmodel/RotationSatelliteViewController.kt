/*
 * Turns the stored survey rotation and its allowed range into a RotationSatelliteViewUIState, and
 * applies rotation intents back to the store. A coroutine started in init combines the parameter
 * flow with the extrema flow and republishes the derived state through uiState. The intent
 * handlers only update the store, so their effect reaches the view through that same flow, and
 * only while the given scope is active.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation.viewmodel

import android.app.Application

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersExtrema
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersStore
import com.pridevan.mappilotproandroid.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class RotationSatelliteViewController(
    val context: Application,
    val scope: CoroutineScope,
    val userSurveyParametersStore: UserSurveyParametersStore,
    val userSurveyParametersExtrema: StateFlow<UserSurveyParametersExtrema>
) {
    // Custom state
    private val _uiState = MutableStateFlow(RotationSatelliteViewUIState())
    val uiState: StateFlow<RotationSatelliteViewUIState> = _uiState

    init {
        // Derive user interface state from other data flows
        scope.launch {
            // combine waits until both flows have emitted once, then recomputes on each change of
            // either; until then uiState holds the default state.
            combine(
                userSurveyParametersStore.userSurveyParametersFlow,
                this@RotationSatelliteViewController.userSurveyParametersExtrema
            ) { userSurveyParameters, userSurveyParametersExtrema ->
                val currentProgress =
                    (GeoUtilities.degreeFrom(userSurveyParameters.rotationRadians) - userSurveyParametersExtrema.minRotationDegrees).toInt()
                // Progress counts degrees above the minimum. A range of -180 to 180 gives a max of
                // 360, and a rotation of 30 degrees gives progress 210; toInt truncates, so 30.7
                // degrees also gives 210.
                val maxProgress =
                    (userSurveyParametersExtrema.maxRotationDegrees - userSurveyParametersExtrema.minRotationDegrees).toInt()
                val infoLabelText = context.resources.getString(R.string.options_menu_info_view_rotation_title_label, GeoUtilities.degreeFrom(userSurveyParameters.rotationRadians).toInt())
                // Each button is enabled only while the rotation is strictly inside its bound, so
                // at exactly the minimum the minus button turns off.
                val minusButtonEnabled = GeoUtilities.degreeFrom(userSurveyParameters.rotationRadians) > userSurveyParametersExtrema.minRotationDegrees
                val plusButtonEnabled = GeoUtilities.degreeFrom(userSurveyParameters.rotationRadians) < userSurveyParametersExtrema.maxRotationDegrees

                RotationSatelliteViewUIState(
                    maxProgress = maxProgress,
                    minusButtonEnabled = minusButtonEnabled,
                    plusButtonEnabled = plusButtonEnabled,
                    currentProgress = currentProgress,
                    minusButtonLabelText = "-180°",
                    plusButtonLabelText = "+180°",
                    infoLabelText = infoLabelText
                )
            }.collect { uiState -> _uiState.value = uiState }
        }
    }

    // Intent processing
    fun onIntent(intent: RotationSatelliteViewIntent) {
        when (intent) {
            is RotationSatelliteViewIntent.OnProgress -> onProgress(intent.progress)
            is RotationSatelliteViewIntent.OnMinusButton -> onMinusButton()
            is RotationSatelliteViewIntent.OnPlusButton -> onPlusButton()
        }
    }

    /**
     * Inverts the progress mapping using the extrema value at call time: progress 210 with a
     * minimum of -180 stores 30 degrees, converted to radians.
     */
    private fun onProgress(progress: Int) {
        userSurveyParametersStore.updateUserSurveyParameters {
            it.copy(rotationRadians = GeoUtilities.radianFrom(progress + userSurveyParametersExtrema.value.minRotationDegrees))
        }
    }

    /**
     * Steps by one degree and applies no bound of its own; the range limit comes from the plus
     * button being disabled at the maximum.
     */
    private fun onPlusButton() {
        userSurveyParametersStore.updateUserSurveyParameters {
            it.copy(rotationRadians = it.rotationRadians + GeoUtilities.radianFrom(1.0))
        }
    }

    private fun onMinusButton() {
        userSurveyParametersStore.updateUserSurveyParameters {
            it.copy(rotationRadians = it.rotationRadians - GeoUtilities.radianFrom(1.0))
        }
    }
}
