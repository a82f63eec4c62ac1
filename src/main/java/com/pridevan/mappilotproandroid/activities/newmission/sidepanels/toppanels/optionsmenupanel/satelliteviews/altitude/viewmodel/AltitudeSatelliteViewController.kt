/*
 * Builds the state for an altitude slider from the stored survey parameters and their altitude
 * limits, and turns slider and plus/minus intents back into parameter updates. The init block
 * combines the extrema flow with the store's parameter flow and publishes each computed state
 * through uiState. onIntent only writes to the store, so the screen changes only after the store
 * emits again and that combine runs. The current mission type picks the field that is read or
 * written: spot, orbit and sampling each have their own altitude field, and every other type uses
 * the survey altitude. Labels follow the "isMetric" user default and are converted with
 * GeoUtilities when it is false.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.altitude.viewmodel

import android.app.Application
import com.pridevan.dronekitlibrary.MMEMissionType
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
import timber.log.Timber

/**
 * The combine started in init is launched in the given scope, so it keeps running until that scope
 * is cancelled.
 */
class AltitudeSatelliteViewController(
    val context: Application,
    val scope: CoroutineScope,
    val userSurveyParametersStore: UserSurveyParametersStore,
    val userSurveyParametersExtrema: StateFlow<UserSurveyParametersExtrema>
){

    // MARK: - Properties -------------------------------------------------------------
    private val _uiState = MutableStateFlow<AltitudeSatelliteViewUIState>(AltitudeSatelliteViewUIState())
    /**
     * Read-only view that holds a default AltitudeSatelliteViewUIState until the first combined
     * value arrives.
     */
    val uiState = _uiState.asStateFlow()

    // MARK: - Public methods ---------------------------------------------------------
    init {
        scope.launch {
            // Both inputs are StateFlows, so a state is computed at once and again after every
            // change to either the extrema or the parameters.
            combine(
                userSurveyParametersExtrema,
                userSurveyParametersStore.userSurveyParametersFlow
            ) { extrema, params ->
                var isMinAltitude = true
                // Both flags start true and become false when the altitude reaches or passes a
                // bound, which disables the matching button in the UI state.
                var isMaxAltitude = true
                // there are extra cases for sampling, spot and orbit
                val usableAltitude = when(params.missionType){
                    MMEMissionType.SAMPLING -> params.samplingAltitude
                    MMEMissionType.SPOT -> params.spotAltitude
                    MMEMissionType.ORBIT -> params.orbitAltitude
                    else -> params.surveyAltitude
                }
                // build the info label
                val infoLabel = makeInfoLabel(
                    params.targetGroundLevelOffset,
                    usableAltitude,
                    params.groundResolutionCmPx
                )
                // The bounds branch reads the mission type from the store's current value, not
                // from params. For orbit with altitude 120 and maxOrbitAltitude 120, isMaxAltitude
                // becomes false and min stays enabled.
                val (minAltitude, maxAltitude) =
                    if (userSurveyParametersStore.userSurveyParametersFlow.value.missionType == MMEMissionType.ORBIT) {
                        if (usableAltitude >= extrema.maxOrbitAltitude) isMaxAltitude = false
                        if (usableAltitude <= extrema.minOrbitAltitude) isMinAltitude = false
                        Pair(extrema.minOrbitAltitude, extrema.maxOrbitAltitude)
                    }
                    // spot is slightly different
                    else if (userSurveyParametersStore.userSurveyParametersFlow.value.missionType == MMEMissionType.SPOT) {
                        // Spot checks its own limits in the same way and also logs each result
                        // under the "orbit" tag.
                        if (usableAltitude >= extrema.maxSpotAltitude) {
                            Timber.tag("orbit").d("max OFF")
                            isMaxAltitude = false
                        }
                        if (usableAltitude <= extrema.minSpotAltitude) {
                            Timber.tag("orbit").d("min OFF")
                            isMinAltitude = false
                        }
                        Timber.tag("orbit").d("usableAltitude = $usableAltitude, minSpot = ${extrema.minSpotAltitude}, maxSpot = ${extrema.maxSpotAltitude}, minBoolean = $isMinAltitude, maxBoolean = $isMaxAltitude")
                        Pair(extrema.minSpotAltitude, extrema.maxSpotAltitude)
                    }
                    else {
                        // Sampling, survey and every other type share the general min and max
                        // altitude, which matches the offset used by onSlideProgress.
                        if (usableAltitude >= extrema.maxAltitude) isMaxAltitude = false
                        if (usableAltitude <= extrema.minAltitude) isMinAltitude = false
                        Pair(extrema.minAltitude, extrema.maxAltitude)
                    }

                // Bound labels are whole metres, so the fraction is cut off by toInt before
                // formatting.
                var minAltitudeString = context.resources.getString(R.string.options_menu_info_view_altitude_unit_metric, minAltitude.toInt())
                var maxAltitudeString = context.resources.getString(R.string.options_menu_info_view_altitude_unit_metric, maxAltitude.toInt())
                // In imperial mode the labels are replaced with bounds converted to feet and then
                // cut to whole feet, while the slider values stay in metres.
                if (!MMEUserDefaults.instance.getBoolValue("isMetric")) {
                    minAltitudeString = context.resources.getString(R.string.options_menu_info_view_altitude_unit_imperial, GeoUtilities.feetFrom(minAltitude).toInt())
                    maxAltitudeString = context.resources.getString(R.string.options_menu_info_view_altitude_unit_imperial, GeoUtilities.feetFrom(maxAltitude).toInt())
                }

                // The slider is zero-based. With min 20, max 120 and altitude 50, maxProgress
                // is 100 and currentProgress is 30. The bounds are cut to whole metres before
                // subtracting.
                AltitudeSatelliteViewUIState(
                    minProgress = minAltitude.toInt(),
                    maxProgress = maxAltitude.toInt() - minAltitude.toInt(),
                    minButtonEnabled = isMinAltitude,
                    maxButtonEnabled = isMaxAltitude,
                    currentProgress = usableAltitude.toInt() - minAltitude.toInt(),
                    minLabelText = minAltitudeString,
                    maxLabelText = maxAltitudeString,
                    infoLabelText = infoLabel
                )
            }
                .collect { _uiState.value = it }
        }

    }
    /**
     * Returns nothing, and the new state reaches observers through uiState once the store has been
     * updated.
     */
    fun onIntent (intent: AltitudeSatelliteViewIntent) {
        when(intent) {
            is AltitudeSatelliteViewIntent.SlideProgress -> { onSlideProgress(intent.progress) }
            is AltitudeSatelliteViewIntent.PlusButton -> onPlusButton()
            is AltitudeSatelliteViewIntent.MinusButton -> onMinusButton()
        }
    }

    // MARK: - Private Methods --------------------------------------------------------
    private fun onSlideProgress(progress: Int) {
        // Progress is an offset from the lower bound. For spot, progress 30 with minSpotAltitude
        // 20 stores spotAltitude 50, the reverse of the currentProgress calculation in init.
        when(userSurveyParametersStore.userSurveyParametersFlow.value.missionType) {
            MMEMissionType.SPOT -> {
                userSurveyParametersStore.updateUserSurveyParameters {
                    it.copy(spotAltitude = progress + userSurveyParametersExtrema.value.minSpotAltitude)
                }
            }
            MMEMissionType.ORBIT -> {
                userSurveyParametersStore.updateUserSurveyParameters {
                    it.copy(orbitAltitude = progress + userSurveyParametersExtrema.value.minOrbitAltitude)
                }
            }
            // Sampling adds the general minAltitude, the same bound that the display uses for
            // sampling.
            MMEMissionType.SAMPLING -> {
                userSurveyParametersStore.updateUserSurveyParameters {
                    it.copy(samplingAltitude = progress + userSurveyParametersExtrema.value.minAltitude)
                }
            }
            else -> {
                userSurveyParametersStore.updateUserSurveyParameters{
                    it.copy(surveyAltitude = progress + userSurveyParametersExtrema.value.minAltitude)
                }
            }
        }
    }
    /**
     * Adds one metre to the active altitude field with no clamp of its own, so the
     * maxButtonEnabled flag from init is what keeps the user from going past the maximum.
     */
    private fun onPlusButton() {
        when(userSurveyParametersStore.userSurveyParametersFlow.value.missionType) {
            MMEMissionType.SPOT -> {
                userSurveyParametersStore.updateUserSurveyParameters { it.copy(spotAltitude = it.spotAltitude+1) }
            }
            MMEMissionType.ORBIT -> {
                userSurveyParametersStore.updateUserSurveyParameters { it.copy(orbitAltitude = it.orbitAltitude+1) }
            }
            MMEMissionType.SAMPLING -> {
                userSurveyParametersStore.updateUserSurveyParameters { it.copy(samplingAltitude = it.samplingAltitude+1) }
            }
            else -> {
                userSurveyParametersStore.updateUserSurveyParameters { it.copy(surveyAltitude = it.surveyAltitude+1) }
            }
        }
    }
    /**
     * Takes one metre from the active field. As with plus, only the minButtonEnabled flag from
     * init keeps the user at or above the minimum.
     */
    private fun onMinusButton() {
        when(userSurveyParametersStore.userSurveyParametersFlow.value.missionType) {
            MMEMissionType.SPOT -> {
                userSurveyParametersStore.updateUserSurveyParameters { it.copy(spotAltitude = it.spotAltitude-1) }
            }
            MMEMissionType.ORBIT -> {
                userSurveyParametersStore.updateUserSurveyParameters { it.copy(orbitAltitude = it.orbitAltitude-1) }
            }
            MMEMissionType.SAMPLING -> {
                userSurveyParametersStore.updateUserSurveyParameters { it.copy(samplingAltitude = it.samplingAltitude-1) }
            }
            else -> {
                userSurveyParametersStore.updateUserSurveyParameters { it.copy(surveyAltitude = it.surveyAltitude-1) }
            }
        }
    }
    /**
     * Chooses one of eight string resources: offset exactly 0.0 or not, metric or imperial, and a
     * resolution threshold that picks a two-decimal or one-decimal format. For metric with offset
     * 0 and resolution 0.8, the no-offset two-places string gets altitude and resolution.
     */
    fun makeInfoLabel(offset:Double, altitude: Double, resolution: Double) : String {
        var res : String
        if (offset == 0.0) {
            res = if (MMEUserDefaults.instance.getBoolValue("isMetric")){
                if (resolution < 1.0) {
                    context.resources.getString(R.string.altitude_satellite_view_info_label_metric_res2places_nooffset, altitude, resolution)

                } else {
                    context.resources.getString(R.string.altitude_satellite_view_info_label_metric_res1place_nooffset, altitude, resolution)
                }
            } else {
                // The imperial threshold 0.5 is compared against the resolution as passed in,
                // before inchFrom converts it. Altitude, and the offset in the offset branch, go
                // through feetFrom.
                if (resolution < 0.5) {
                    context.resources.getString(R.string.altitude_satellite_view_info_label_imperial_res2places_nooffset, GeoUtilities.feetFrom(altitude), GeoUtilities.inchFrom(resolution))

                } else {
                    context.resources.getString(R.string.altitude_satellite_view_info_label_imperial_res1place_nooffset, GeoUtilities.feetFrom(altitude), GeoUtilities.inchFrom(resolution))

                }
            }
        } else {
            // A non-zero offset adds a third format argument between altitude and resolution, in
            // metres here or in feet in the imperial branch.
            res = if (MMEUserDefaults.instance.getBoolValue("isMetric")) {
                if (resolution < 1.0) {
                    context.resources.getString(R.string.altitude_satellite_view_info_label_metric_res2places, altitude, offset, resolution)
                } else {
                    context.resources.getString(R.string.altitude_satellite_view_info_label_metric_res1place, altitude, offset, resolution)
                }
            } else {
                if (resolution < 0.5) {
                    context.resources.getString(R.string.altitude_satellite_view_info_label_imperial_res2places, GeoUtilities.feetFrom(altitude), GeoUtilities.feetFrom(offset), GeoUtilities.inchFrom(resolution))
                } else {
                    context.resources.getString(R.string.altitude_satellite_view_info_label_imperial_res1place, GeoUtilities.feetFrom(altitude), GeoUtilities.feetFrom(offset), GeoUtilities.inchFrom(resolution))
                }
            }
        }
        return res
    }
}
