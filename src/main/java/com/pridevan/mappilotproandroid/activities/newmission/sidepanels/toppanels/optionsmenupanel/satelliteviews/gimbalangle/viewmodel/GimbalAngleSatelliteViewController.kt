/*
 * Keeps the gimbal angle UI state in step with the stored survey parameters and their allowed
 * extrema. A coroutine launched in init in the given scope combines both flows and rebuilds the
 * whole UI state whenever either one emits. Intents from the view are turned into store updates:
 * seek bar progress is shifted back by the minimum angle, and the plus and minus buttons step the
 * angle by one. Each store update then flows back through the combine into uiState, which closes
 * the loop to the view.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.gimbalangle.viewmodel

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

class GimbalAngleSatelliteViewController(
    val context : Application,
    val scope: CoroutineScope,
    val userSurveyParametersStore : UserSurveyParametersStore,
    val userSurveyParametersExtrema : StateFlow<UserSurveyParametersExtrema>,
) {
    /**
     * Holds a default state until the combined flow first emits.
     */
    internal val _uiState = MutableStateFlow(
        GimbalAngleSatelliteViewUIState()
    )
    val uiState = _uiState.asStateFlow()

    init {
        /*
         * Whenever the user survey parameters or their extrema change, build a new UI state
         * from them.
         */
        scope.launch {
            // combine emits only after both flows have produced a value, then again on every later
            // emission from either one.
            userSurveyParametersStore.userSurveyParametersFlow
               .combine(userSurveyParametersExtrema) { userSurveyParameters, userSurveyParametersExtrema ->

                   val title = context.resources.getString(
                       R.string.options_menu_info_view_gimbal_title_label,
                       userSurveyParameters.gimbalAngle
                   )

                      // Example with extrema -90 and 30 and an angle of -90: minus is disabled,
                      // plus is enabled, progress is 0 and the seek bar max is 120.
                      val plusButtonEnabled: Boolean = userSurveyParameters.gimbalAngle < userSurveyParametersExtrema.maxGimbalAngle
                      val minusButtonEnabled: Boolean = userSurveyParameters.gimbalAngle > userSurveyParametersExtrema.minGimbalAngle
                      // SeekBar counts from 0, so progress is the angle's offset from the minimum
                      // angle.
                      val minProgress: Int =
                          userSurveyParameters.gimbalAngle - userSurveyParametersExtrema.minGimbalAngle
                      val maxProgress: Int = userSurveyParametersExtrema.maxGimbalAngle - userSurveyParametersExtrema.minGimbalAngle

                      val minText: String = "${userSurveyParametersExtrema.minGimbalAngle}°"
                      val maxText: String = "${userSurveyParametersExtrema.maxGimbalAngle}°"

                      // The arguments are positional, so their order must match the constructor's
                      // parameter order.
                      GimbalAngleSatelliteViewUIState(
                          minProgress,
                          maxProgress,
                          title,
                          minText,
                          maxText,
                          plusButtonEnabled,
                          minusButtonEnabled
                     )
               }.collect {
                   _uiState.value = it
                }
        }
    }

    fun onIntent(intent: GimbalAngleSatelliteViewIntent) {
        when(intent) {
            is GimbalAngleSatelliteViewIntent.OnProgress -> onProgress(intent.progress)
            GimbalAngleSatelliteViewIntent.PlusButton -> onPlusButton()
            GimbalAngleSatelliteViewIntent.MinusButton -> onMinusButton()
        }
    }

    private fun onProgress(progress : Int) {
        /*
         * Whenever the SeekBar gets changed by the user, update the userSurveyParameters with the
         * new gimbal angle value.
         */
        userSurveyParametersStore.updateUserSurveyParameters {
            // This reverses the progress mapping using the current extrema: progress 30 with a
            // minimum of -90 stores -60.
            it.copy(
               gimbalAngle = progress + userSurveyParametersExtrema.value.minGimbalAngle
            )
        }
    }

    private fun onPlusButton() {
        /*
         *  If the user hits the plusButton. Increase the userSurveyParameters gimbal angle
         */
        userSurveyParametersStore.updateUserSurveyParameters {
            // This step does not check the maximum. The range is held by the view, which disables
            // the plus button once the angle reaches maxGimbalAngle.
            it.copy(
                gimbalAngle = it.gimbalAngle + 1
            )
        }
    }

    private fun onMinusButton() {
        /*
        *  If the user hits the minusButton. decrease the userSurveyParameters gimbal angle
        */
        userSurveyParametersStore.updateUserSurveyParameters {
            // In the same way, the minus button is disabled once the angle reaches minGimbalAngle.
            it.copy(
                gimbalAngle = it.gimbalAngle - 1
            )
        }

    }
}
