/*
 * Turns the stored survey parameters and their allowed extrema into display state for an
 * images-per-orbit and number-of-orbits editor, and writes user changes back into the store. On
 * construction, a coroutine in the given scope combines the parameters flow with the extrema flow
 * and publishes each derived state through uiState. onIntent routes UI actions to private
 * handlers, and each handler calls updateUserSurveyParameters with a modified copy of the
 * parameters. The store's next emission then passes back through the combine to refresh the state.
 * Slider values are zero-based offsets from the current minimum, so the handlers add that minimum
 * back before storing.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages.viewmodel

import android.app.Application
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersExtrema
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersStore
import com.pridevan.mappilotproandroid.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class OrbitImagesSatelliteViewController (val context: Application,
                                 val scope: CoroutineScope,
                                 val userSurveyParametersStore: UserSurveyParametersStore,
                                 val userSurveyParametersExtrema: StateFlow<UserSurveyParametersExtrema>
) {
    /**
     * Holds the default OrbitImagesSatelliteViewUIState until the combine below produces its first
     * value.
     */
    private val _uiState = MutableStateFlow(
        OrbitImagesSatelliteViewUIState()
    )
    val uiState: StateFlow<OrbitImagesSatelliteViewUIState> = _uiState.asStateFlow()

    init {
        // The collection lives as long as the scope. combine emits only once both flows have a
        // value, and emits again whenever either one changes, so a change in the extrema also
        // rebuilds the state.
        scope.launch {
            userSurveyParametersStore.userSurveyParametersFlow
                .combine(userSurveyParametersExtrema) { params, ext ->

                    val imagesMaxProgress = ext.maxImagesPerOrbit - ext.minImagesPerOrbit
                    // Slider positions start at zero at the minimum. For example, with min 4, max
                    // 20 and a value of 10, the max progress is 16 and the progress is 6.
                    val imagesProgress = params.imagesPerOrbit - ext.minImagesPerOrbit
                    // The step buttons are disabled exactly at the bounds. A value equal to the
                    // minimum turns off minus, and a value equal to the maximum turns off plus.
                    val canDecreaseImages = params.imagesPerOrbit > ext.minImagesPerOrbit
                    val canIncreaseImages = params.imagesPerOrbit < ext.maxImagesPerOrbit

                    val formattedMinImages = ext.minImagesPerOrbit.toString()
                    val formattedMaxImages = ext.maxImagesPerOrbit.toString()

                    // The info label is formatted from the stored value itself, not from the
                    // offset progress.
                    val formattedImageValue = context.resources.getString(R.string.images_per_orbit_Label,params.imagesPerOrbit)

                    // Uses the same offset scheme as the images slider, applied to the orbit plane
                    // count.
                    val numbofOrbitsMaxProgress = ext.maxNumberOfOrbits - ext.minNumberOfOrbits
                    val numbofOrbitsProgress = params.numOfOrbitPlanes - ext.minNumberOfOrbits
                    val canDecreaseOrbits = params.numOfOrbitPlanes > ext.minNumberOfOrbits
                    val canIncreaseOrbits = params.numOfOrbitPlanes < ext.maxNumberOfOrbits

                    val formattedMinOrbits = ext.minNumberOfOrbits.toString()
                    val formattedMaxOrbits = ext.maxNumberOfOrbits.toString()

                    val formattedNumberofOrbits = context.resources.getString(R.string.number_of_orbits_label,params.numOfOrbitPlanes)

                    OrbitImagesSatelliteViewUIState(

                        maxImagesPerOrbitProgress = imagesMaxProgress,
                        minusImagesButtonEnabled = canDecreaseImages,
                        plusImagesButtonEnabled = canIncreaseImages,
                        currentImagesProgress = imagesProgress,
                        minImagesLabelText = formattedMinImages,
                        maxImagesLabelText = formattedMaxImages,
                        imagesInfoLabelText =  formattedImageValue,

                        maxNumOfOrbitsProgress = numbofOrbitsMaxProgress,
                        minOrbitsButtonEnabled = canDecreaseOrbits,
                        maxOrbitsButtonEnabled = canIncreaseOrbits,
                        currentOrbitsProgress = numbofOrbitsProgress,
                        minOrbitsLabelText = formattedMinOrbits,
                        maxOrbitsLabelText = formattedMaxOrbits,
                        orbitsInfoLabelText = formattedNumberofOrbits
                    )
                }
                .collect { newState ->
                    _uiState.value = newState
                }
        }
    }

    /**
     * OrbitImagesSatelliteViewIntent is sealed, so a new subtype needs a matching branch here.
     */
    fun onIntent(intent: OrbitImagesSatelliteViewIntent){
        when(intent){
            is OrbitImagesSatelliteViewIntent.OnImagesPerOrbitProgress -> onImagesProgress(intent.progress)
            is OrbitImagesSatelliteViewIntent.OnNumberOfOrbitsProgress  -> onNumberOfOrbitsProgress(intent.progress)
            OrbitImagesSatelliteViewIntent.OnPlusImagesPerOrbit  -> onPlusImagesPerOrbit()
            OrbitImagesSatelliteViewIntent.OnMinusImagesPerOrbit  -> onMinusImagesPerOrbit()
            OrbitImagesSatelliteViewIntent.OnPlusNumberOfOrbits  -> onPlusNumberOfOrbits()
            OrbitImagesSatelliteViewIntent.OnMinusNumberOfOrbits  -> onMinusNumberOfOrbits()
        }
    }

    /**
     * The minimum is read from the extrema at call time. A progress of 6 with a minimum of 4
     * stores 10.
     */
    private fun onImagesProgress(progress: Int) {// progress is offset by the minimum
        userSurveyParametersStore.updateUserSurveyParameters { params->
            params.copy(
                imagesPerOrbit = progress + userSurveyParametersExtrema.value.minImagesPerOrbit
            )
        }
    }

    private fun onNumberOfOrbitsProgress(progress: Int) {// progress is offset by the minimum
        userSurveyParametersStore.updateUserSurveyParameters { params->
            params.copy(
                numOfOrbitPlanes = progress + userSurveyParametersExtrema.value.minNumberOfOrbits
            )
        }
    }

    /**
     * There is no bound check here. The range limit is expressed only through the plus and minus
     * enabled flags in uiState.
     */
    private fun onPlusImagesPerOrbit() {
        userSurveyParametersStore.updateUserSurveyParameters { params->
            params.copy(
                imagesPerOrbit = params.imagesPerOrbit + 1
            )
        }
    }

    /**
     * Like the plus handler, this does not clamp, so nothing here stops the value from going below
     * the minimum.
     */
    private fun onMinusImagesPerOrbit() {
        userSurveyParametersStore.updateUserSurveyParameters { params->
            params.copy(
                imagesPerOrbit = params.imagesPerOrbit - 1
            )
        }
    }

    /**
     * Works the same way as the images step handlers, but on numOfOrbitPlanes.
     */
    private fun onPlusNumberOfOrbits() {
        userSurveyParametersStore.updateUserSurveyParameters { params->
            params.copy(
                numOfOrbitPlanes = params.numOfOrbitPlanes + 1
            )
        }
    }

    private fun onMinusNumberOfOrbits() {
        userSurveyParametersStore.updateUserSurveyParameters { params->
            params.copy(
                numOfOrbitPlanes = params.numOfOrbitPlanes - 1
            )
        }
    }

}
