/*
 * Turns the stored number of passes and its allowed range into UI state for a pass-count control,
 * and turns user intents back into store updates. The init block combines the store's parameter
 * flow with the extrema flow and publishes each result through uiState. The intent handlers only
 * write to the store and never set _uiState, so a new count reaches the view by coming back
 * through the store's flow.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.numberofpasses.viewmodel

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

class NumberOfPassesSatelliteViewController(
    val context: Application,
    val scope: CoroutineScope,
    val userSurveyParametersStore: UserSurveyParametersStore,
    val userSurveyParametersExtrema: StateFlow<UserSurveyParametersExtrema>,
) {

    /**
     * Holds the all-default state until both combined flows have emitted at least once.
     */
    private val _uiState = MutableStateFlow(NumberOfPassesSatelliteViewUIState())
    val uiState = _uiState.asStateFlow()

    init {
        scope.launch {
            // Recomputes whenever either source emits, using the latest value of the other;
            // collection lasts as long as scope.
            combine(
                userSurveyParametersStore.userSurveyParametersFlow,
                userSurveyParametersExtrema
            ) { userSurveyParameters, userSurveyParametersExtrema ->
                val currentProgress = userSurveyParameters.numberOfPasses - userSurveyParametersExtrema.minNumberOfPasses
                val maxProgress = userSurveyParametersExtrema.maxNumberOfPasses - userSurveyParametersExtrema.minNumberOfPasses
                val minusLabel = userSurveyParametersExtrema.minNumberOfPasses.toString()
                val plusLabel = userSurveyParametersExtrema.maxNumberOfPasses.toString()
                val infoLabel = context.resources.getString(
                    R.string.number_of_passes_label,
                    userSurveyParameters.numberOfPasses
                )
                // These local names are crossed with the state fields below: passes above the
                // minimum sets minusButtonEnabled, and passes below the maximum sets
                // plusButtonEnabled.
                val plusButtonEnabled = userSurveyParameters.numberOfPasses > userSurveyParametersExtrema.minNumberOfPasses
                val minusButtonEnabled = userSurveyParameters.numberOfPasses < userSurveyParametersExtrema.maxNumberOfPasses
                NumberOfPassesSatelliteViewUIState(
                    currentProgress = currentProgress,
                    maxProgress = maxProgress,
                    minusButtonLabelText = minusLabel,
                    plusButtonLabelText = plusLabel,
                    infoLabelText = infoLabel,
                    plusButtonEnabled = minusButtonEnabled,
                    minusButtonEnabled = plusButtonEnabled
                )
            }.collect { _uiState.value = it }
        }
    }


    fun onIntent(intent: NumberOfPassesSatelliteViewIntent) {
        when (intent) {
            is NumberOfPassesSatelliteViewIntent.OnProgress -> onProgress(intent.progress)
            NumberOfPassesSatelliteViewIntent.OnMinus -> onMinus()
            NumberOfPassesSatelliteViewIntent.OnPlus -> onPlus()
        }
    }

    /**
     * Reverses the init block's offset using the extrema value at call time, so progress 3 with
     * minimum 2 stores 5 passes.
     */
    private fun onProgress(progress: Int) {
        // Progress is counted from the minimum number of passes
        userSurveyParametersStore.updateUserSurveyParameters { currentUserSurveyParameters ->
            currentUserSurveyParameters.copy(numberOfPasses = progress + userSurveyParametersExtrema.value.minNumberOfPasses)
        }
    }

    /**
     * Steps from the value the store passes to the update lambda, not from uiState.
     */
    private fun onMinus() {
        userSurveyParametersStore.updateUserSurveyParameters { currentUserSurveyParameters ->
            currentUserSurveyParameters.copy(numberOfPasses = currentUserSurveyParameters.numberOfPasses - 1)
        }
    }

    private fun onPlus() {
        userSurveyParametersStore.updateUserSurveyParameters { currentUserSurveyParameters ->
            currentUserSurveyParameters.copy(numberOfPasses = currentUserSurveyParameters.numberOfPasses + 1)
        }
    }

}
