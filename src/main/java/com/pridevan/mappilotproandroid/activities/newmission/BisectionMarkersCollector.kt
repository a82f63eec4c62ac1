/*
 * Redraws the bisection markers on the activity's map view each time a flow emits a new survey
 * bisection marker state.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.SurveyBisectionMarkersUIState
import kotlinx.coroutines.flow.FlowCollector

class BisectionMarkersCollector(
    private val activity: NewMissionActivity
) : FlowCollector<SurveyBisectionMarkersUIState> {

    /**
     * Runs once per emitted value, in the collecting coroutine; each state is passed on unchanged.
     */
    override suspend fun emit(value: SurveyBisectionMarkersUIState) {
        activity.mmeMapView.renderBisectionMarkers(value)
    }

}
