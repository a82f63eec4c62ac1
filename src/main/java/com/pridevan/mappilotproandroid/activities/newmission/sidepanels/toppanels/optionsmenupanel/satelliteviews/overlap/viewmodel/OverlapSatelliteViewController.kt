/*
 * Turns the survey's along-track and across-track overlap values into a UI state for two
 * slider-and-button controls, and writes user edits back to the parameters store. On construction
 * it launches a coroutine in the given scope that combines the stored overlap pair with the
 * min/max overlap extrema and rebuilds the state whenever either one changes. User actions come in
 * through onIntent, whose handlers only update the store. The store's flow then feeds the new
 * values back into uiState, so the controller never edits uiState directly.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.overlap.viewmodel

import android.app.Application
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersExtrema
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersStore
import com.pridevan.mappilotproandroid.R
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

class OverlapSatelliteViewController(
    val context: Application,
    val scope: CoroutineScope,
    val userSurveyParametersStore: UserSurveyParametersStore,
    val userSurveyParametersExtrema: StateFlow<UserSurveyParametersExtrema>,
) {

    /**
     * Only the collector started in init writes this. Until the first combined emission arrives,
     * observers see a default OverlapSatelliteViewUIState.
     */
    private val _uiState = MutableStateFlow(OverlapSatelliteViewUIState())
    val uiState: StateFlow<OverlapSatelliteViewUIState> = _uiState.asStateFlow()

    init {
        // The collection lives as long as scope, and cancelling scope stops all further updates.
        // Because each side passes through distinctUntilChanged, edits to other survey parameters
        // do not rebuild the state.
        scope.launch {
            userSurveyParametersStore.userSurveyParametersFlow
                .map { userSurveyParams ->
                    Pair(
                        userSurveyParams.alongTrackOverlap,
                        userSurveyParams.acrossTrackOverlap
                    )
                }
                .distinctUntilChanged()
                .combine(
                    userSurveyParametersExtrema
                        .map { userSurveyParametersExtrema ->
                            Pair(
                                userSurveyParametersExtrema.minOverlap,
                                userSurveyParametersExtrema.maxOverlap
                            )
                        }.distinctUntilChanged()
                ) { (alongTrackOverlap, acrossTrackOverlap), (minOverlap, maxOverlap) ->
                    Timber.tag("tite")
                        .d("userSurveyParamtersFlow and extreme updated: along = $alongTrackOverlap, across = $acrossTrackOverlap, min = $minOverlap, max = $maxOverlap")

                    // The first eight arguments describe the along-track control and the last
                    // eight describe the across-track control, in the same order. Take along 75,
                    // min 60, max 90: the progress is 15, the offset is 60, and the range is 30.
                    // The label text uses 75 and "%", and the bound texts are "60%" and "90%".
                    // Both flags are true because 75 < 90 and 75 > 60. At along == 90, the first
                    // flag turns false.
                    OverlapSatelliteViewUIState(
                        alongTrackOverlap - minOverlap,
                        minOverlap,
                        maxOverlap - minOverlap,
                        context.resources.getString(
                            R.string.overlap_satellite_view_along_track_label,
                            alongTrackOverlap,
                            "%"
                        ),
                        String.format(Locale.US, "%d%%", minOverlap),
                        String.format(Locale.US, "%d%%", maxOverlap),
                        (alongTrackOverlap < maxOverlap),
                        alongTrackOverlap > minOverlap,
                        //progress between 0 and total
                        //minus value from both above and below to make range 0..total
                        acrossTrackOverlap - minOverlap,
                        minOverlap,
                        maxOverlap - minOverlap,
                        context.resources.getString(
                            R.string.overlap_satellite_view_across_track_label,
                            acrossTrackOverlap,
                            "%"
                        ),
                        String.format(Locale.US, "%d%%", minOverlap),
                        String.format(Locale.US, "%d%%", maxOverlap),
                        (acrossTrackOverlap < maxOverlap),
                        acrossTrackOverlap > minOverlap,
                    )
                }
                .collect { newState ->
                    _uiState.value = newState
                }
        }
    }


    /**
     * This is the single entry point for user actions, and each intent maps to exactly one
     * handler.
     */
    fun onIntent(intent: OverlapSatelliteViewIntent) {
        when (intent) {
            is OverlapSatelliteViewIntent.OnAlongProgress ->
                onAlongProgress(intent.progress)

            OverlapSatelliteViewIntent.OnMinusAlongButton ->
                onAlongMinus()

            OverlapSatelliteViewIntent.OnPlusAlongButton ->
                onAlongPlus()

            is OverlapSatelliteViewIntent.OnAcrossProgress ->
                onAcrossProgress(intent.progress)

            OverlapSatelliteViewIntent.OnMinusAcrossButton ->
                onAcrossMinus()

            OverlapSatelliteViewIntent.OnPlusAcrossButton ->
                onAcrossPlus()
        }
    }

    /**
     * This reverses the offset applied in the state, so progress 15 with minOverlap 60 stores 75.
     * It reads the extrema's value at the moment of the call.
     */
    private fun onAlongProgress(progress: Int) {
        userSurveyParametersStore.updateUserSurveyParameters { currentUserParameters ->
            currentUserParameters.copy(
                alongTrackOverlap = progress + userSurveyParametersExtrema.value.minOverlap
            )
        }
    }

    /**
     * The step is taken from the stored value, not from uiState, and there is no bound check here.
     * The flag in uiState that depends on value > minOverlap turns false once the value reaches
     * the minimum.
     */
    private fun onAlongMinus() {
        userSurveyParametersStore.updateUserSurveyParameters { currentUserParameters ->
            currentUserParameters.copy(
                alongTrackOverlap = currentUserParameters.alongTrackOverlap - 1
            )
        }
    }

    /**
     * This mirrors onAlongMinus. The flag that depends on value < maxOverlap turns false at the
     * maximum.
     */
    private fun onAlongPlus() {
        userSurveyParametersStore.updateUserSurveyParameters { currentUserParameters ->
            currentUserParameters.copy(
                alongTrackOverlap = currentUserParameters.alongTrackOverlap + 1
            )
        }
    }

    /**
     * This is the across-track counterpart of onAlongProgress: progress 0 stores exactly
     * minOverlap.
     */
    private fun onAcrossProgress(progress: Int) {
        userSurveyParametersStore.updateUserSurveyParameters { currentUserParameters ->
            currentUserParameters.copy(
                acrossTrackOverlap = progress + userSurveyParametersExtrema.value.minOverlap
            )
        }
    }

    /**
     * This is the across-track counterpart of onAlongMinus, and it likewise does no bound check.
     */
    private fun onAcrossMinus() {
        userSurveyParametersStore.updateUserSurveyParameters { currentUserParameters ->
            currentUserParameters.copy(
                acrossTrackOverlap = currentUserParameters.acrossTrackOverlap - 1
            )
        }
    }

    /**
     * This is the across-track counterpart of onAlongPlus, and it likewise does no bound check.
     */
    private fun onAcrossPlus() {
        userSurveyParametersStore.updateUserSurveyParameters { currentUserParameters ->
            currentUserParameters.copy(
                acrossTrackOverlap = currentUserParameters.acrossTrackOverlap + 1
            )
        }
    }


}
