/*
 * Hands each boundary-marker UI state that a flow emits to the activity's map view for drawing;
 * the next state comes only after this returns.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.SurveyBoundaryMarkersUIState

import kotlinx.coroutines.flow.FlowCollector

class BoundaryMarkersCollector(
    private val activity: NewMissionActivity,
) : FlowCollector<SurveyBoundaryMarkersUIState> {
    override suspend fun emit(state: SurveyBoundaryMarkersUIState) {
        activity.mmeMapView.renderBoundaryMarkers(state)
    }
}
