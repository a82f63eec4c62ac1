/*
 * Turns the survey parameters and the lock flag into ten gimbal-angle rows for the orbit view, and
 * turns view intents into store updates. A coroutine started at construction combines the two
 * store flows and rebuilds the rows in a private state flow each time either one emits. The view
 * reads only the exposed read-only copy. Angle edits never touch the UI state directly: they write
 * to the survey parameters store, and the new value comes back through the same collector to
 * refresh the rows. Open and close intents only swap panel visibility in the mission UI store.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.gimbalanglesview.viewmodel

import android.app.Application

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersStore
import com.pridevan.mappilotproandroid.activities.newmission.IsLockedStore
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.gimbalanglesview.GimbalAnglesViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.stores.NewMissionUIStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import timber.log.Timber

class GimbalAnglesViewController (
    val appContext: Application,
    val scope: CoroutineScope,
    val uiStateStore: NewMissionUIStore,
    val userSurveyParametersStore: UserSurveyParametersStore,
    val isLockedStore: IsLockedStore
    ){
    /**
     * Only this class writes the state; the read-only view below is what callers collect.
     */
    private val _gimbalAnglesViewUiState = MutableStateFlow(GimbalAnglesViewUIState())
    val gimbalAnglesViewUiState: StateFlow<GimbalAnglesViewUIState> = _gimbalAnglesViewUiState.asStateFlow()

    init {
        // Collection runs for as long as the given scope stays active.
        scope.launch {
            // combine waits until both flows have emitted once, then pairs their latest values on
            // every later emission from either.
            userSurveyParametersStore.userSurveyParametersFlow
                .combine(isLockedStore.isLockedFlow) { parameters, isLocked ->
                    parameters to isLocked
                }
                .collect { (parameters, isLocked) ->
                    _gimbalAnglesViewUiState.update { currentState ->
                        val infos = currentState.infos.toMutableList()
                        Timber.tag("GIMBAL").d("gimbal angles: " + parameters.gimbalAngleDegrees)
                        // Every row reads gimbalAngleDegrees[i], whether it is shown or not, so
                        // the parameters need at least ten angle entries.
                        for (i in 0..9) {
                            var altitudeLabel = ""
                            if (i < parameters.numOfOrbitPlanes) {
                                // set the altitude labels
                                val altitude = parameters.orbitAltitude + i *  parameters.distanceBetweenOrbits
                                // The unit setting is read anew on each emission, so changing it
                                // alone does not relabel the rows until one of the stores emits.
                                altitudeLabel = if (MMEUserDefaults.getInstance().getBoolValue("isMetric"))
                                    "$altitude m"
                                else {
                                    val altitudeFeet = GeoUtilities.feetFrom(altitude)
                                    "$altitudeFeet ft"
                                }
                            }
                            // Every field is overwritten, so each row is rebuilt in full; rows
                            // without a label are hidden, and all rows are disabled together while
                            // locked.
                            infos[i] = infos[i].copy(
                                index = i,
                                altitudeLabelStr = altitudeLabel,
                                gimbalAngle = parameters.gimbalAngleDegrees[i].toInt(),
                                visible = altitudeLabel != "",
                                isEnabled = !isLocked
                            )
                        }
                        // update may run this lambda again if another writer changed the state in
                        // the meantime, so the lambda derives everything from currentState and the
                        // captured values.
                        currentState.copy(infos = infos)
                    }
                }
        }
    }

    fun onIntent(intent: GimbalAnglesViewIntent) {
        when (intent) {
            is GimbalAnglesViewIntent.CloseGimbalAnglesViewButtonClicked ->
                uiStateStore.updateNewMissionUiState { it.copy(gimbalAnglesViewVisible = false, orbitViewerPanelVisible = true)}
            is GimbalAnglesViewIntent.OpenGimbalAnglesView ->
                uiStateStore.updateNewMissionUiState { it.copy(gimbalAnglesViewVisible = true, orbitViewerPanelVisible = false)}
            is GimbalAnglesViewIntent.OnGimbalAnglePlus -> {
                userSurveyParametersStore.updateUserSurveyParameters {
                    // A fresh list is built and copied into new parameters rather than changing
                    // the current list in place.
                    val gimbalAngleDegrees = it.gimbalAngleDegrees.toMutableList()
                    // Steps by one degree and stops at 90: 89 becomes 90, and 90 stays 90.
                    if (it.gimbalAngleDegrees[intent.index] < 90) {
                        gimbalAngleDegrees[intent.index] = it.gimbalAngleDegrees[intent.index] + 1
                    }
                    it.copy(gimbalAngleDegrees = gimbalAngleDegrees)
                }
            }
            is GimbalAnglesViewIntent.OnGimbalAngleMinus -> {
                userSurveyParametersStore.updateUserSurveyParameters {
                    val gimbalAngleDegrees = it.gimbalAngleDegrees.toMutableList()
                    // Steps down by one degree and stops at 0: 1 becomes 0, and 0 stays 0.
                    if (it.gimbalAngleDegrees[intent.index] > 0) {
                        gimbalAngleDegrees[intent.index] = it.gimbalAngleDegrees[intent.index] - 1
                    }
                    it.copy(gimbalAngleDegrees = gimbalAngleDegrees)
                }
            }
            is GimbalAnglesViewIntent.OnGimbalAngleProgress -> {
                userSurveyParametersStore.updateUserSurveyParameters {
                    val gimbalAngleDegrees = it.gimbalAngleDegrees.toMutableList()
                    // Writes the progress value as given, without the 0 to 90 checks that the plus
                    // and minus steps apply.
                    gimbalAngleDegrees[intent.index] = intent.progress
                    it.copy(gimbalAngleDegrees = gimbalAngleDegrees)
                }
            }
        }
    }
}
