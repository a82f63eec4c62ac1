package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SurveyBoundaryMarkersCollector(private val mapViewController: MapViewController) : FlowCollector<Boolean> {

    override suspend fun emit(isLocked: Boolean) {
        // Only the lock changes; the markers already held in the state are kept.
        mapViewController._surveyBoundaryMarkersUIState.update { currentState ->
            currentState.copy(lockBoundaryLocations = isLocked)
        }
    }
}
