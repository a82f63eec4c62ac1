/*
 * Hands each survey area annotations UI state that a flow emits to the activity's map view; the
 * next waits until this returns.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.SurveyAreaAnnotationsUIState

import kotlinx.coroutines.flow.FlowCollector

class SurveyAreaCollector(
    private val activity: NewMissionActivity,
) : FlowCollector<SurveyAreaAnnotationsUIState> {
    override suspend fun emit(state: SurveyAreaAnnotationsUIState) {
        activity.mmeMapView.renderSurveyAreaUIState(state)
    }
}
