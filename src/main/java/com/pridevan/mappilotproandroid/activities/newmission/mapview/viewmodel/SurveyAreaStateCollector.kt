/*
 * Feeds survey area annotation states from a flow into the map view controller by writing straight
 * into its mutable state flow, with the controller passed in at construction.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel

import com.pridevan.dronekitlibrary.SurveyAreaAnnotationsUIState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Copies the survey area fields of each collected state into the controller's UI state.
 */
class SurveyAreaStateCollector(
    private val controller: MapViewController
) :
    FlowCollector<SurveyAreaAnnotationsUIState> {

    override suspend fun emit(state: SurveyAreaAnnotationsUIState) {
        // update retries this lambda if another writer changes the state at the same moment, so
        // fields outside these four keep whatever value they hold now.
        controller._surveyAreaAnnotationsUIState.update { currentState ->
            currentState.copy(
                surveyVertexLocations = state.surveyVertexLocations,
                showBoundary = state.showBoundary,
                showRedLine = state.showRedLine,
                showYellowLine = state.showYellowLine
            )
        }
    }
}
