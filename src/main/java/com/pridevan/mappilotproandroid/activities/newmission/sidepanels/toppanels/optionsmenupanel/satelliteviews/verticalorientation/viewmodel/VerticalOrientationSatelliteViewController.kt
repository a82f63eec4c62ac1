/*
 * Links the orientation panel to the shared survey parameters store in both directions. On
 * construction it starts collecting the store's flow in the given scope, and each emission
 * rebuilds the panel's UI state from two boolean parameters. The labels in that state are fixed
 * strings. Incoming intents only write the matching boolean back into the store and never touch
 * the state directly. Any change therefore reaches uiState only when the store's flow emits again.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation.viewmodel

import android.app.Application

import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class VerticalOrientationSatelliteViewController(
    val context: Application,
    val scope: CoroutineScope,
    val userSurveyParametersStore: UserSurveyParametersStore
){

    /**
     * This default state is what observers see until the store's flow first emits.
     */
    private val _uiState = MutableStateFlow(VerticalOrientationSatelliteViewUIState())
    val uiState: StateFlow<VerticalOrientationSatelliteViewUIState> = _uiState

    init {
        scope.launch {
            // collect suspends for as long as the flow keeps emitting, so this coroutine stays
            // active until the scope is cancelled.
            userSurveyParametersStore.userSurveyParametersFlow.collect {userSurveyParameters ->
                _uiState.update {
                    // Each pair is built from a single boolean, so exactly one side is
                    // highlighted. For example, verticalHorizontalImagePasses = true gives
                    // horizontal true and vertical false, and cameraFacingAzimuthRHR = false gives
                    // left true and right false.
                    it.copy(
                        verticalOrientationButtonHighlighted = !userSurveyParameters.verticalHorizontalImagePasses,
                        horizontalOrientationButtonHighlighted = userSurveyParameters.verticalHorizontalImagePasses,
                        verticalOrientationButtonLabelStr = "Vertical" ,
                        horizontalOrientationButtonLabelStr = "Horizontal",

                        leftHandleButtonHighlighted = !userSurveyParameters.cameraFacingAzimuthRHR,
                        rightHandButtonHighlighted = userSurveyParameters.cameraFacingAzimuthRHR,
                        leftHandleButtonLabelStr = "Left",
                        rightHandButtonLabelStr = "Right")
                }
            }
        }
    }

    /**
     * Each branch matches a singleton INSTANCE by equality.
     */
    fun onIntent(intent: VerticalOrientationSatelliteViewIntent) {
        when(intent) {
            VerticalOrientationSatelliteViewIntent.OnVerticalOrientationButton.INSTANCE -> onVerticalOrientationButton()
            VerticalOrientationSatelliteViewIntent.OnHorizontalOrientationButton.INSTANCE -> onHorizontalOrientationButton()
            VerticalOrientationSatelliteViewIntent.OnLeftHandButton.INSTANCE -> onLeftHandButton()
            VerticalOrientationSatelliteViewIntent.OnRightHandButton.INSTANCE -> onRightHandButton()
        }
    }

    /**
     * Vertical and horizontal map to false and true of verticalHorizontalImagePasses, and left and
     * right map to false and true of cameraFacingAzimuthRHR. The copy keeps every other survey
     * parameter.
     */
    private fun onVerticalOrientationButton() {
        userSurveyParametersStore.updateUserSurveyParameters { currentParams ->
            currentParams.copy(verticalHorizontalImagePasses = false)
        }
    }

    private fun onHorizontalOrientationButton() {
        userSurveyParametersStore.updateUserSurveyParameters { currentParams ->
            currentParams.copy(verticalHorizontalImagePasses = true)
        }
    }

    private fun onLeftHandButton() {
        userSurveyParametersStore.updateUserSurveyParameters { currentParams ->
            currentParams.copy(cameraFacingAzimuthRHR = false)
        }
    }

    private fun onRightHandButton() {
        userSurveyParametersStore.updateUserSurveyParameters { currentParams ->
            currentParams.copy(cameraFacingAzimuthRHR = true)

        }
    }

}
