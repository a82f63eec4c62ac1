/*
 * Passes each stop-to-image locations UI state that a flow emits to the activity's map view, one
 * state at a time.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.StopToImageLocationsUIState

import kotlinx.coroutines.flow.FlowCollector

class StopToImageCollector(
    private val activity: NewMissionActivity,
) : FlowCollector<StopToImageLocationsUIState> {
    override suspend fun emit(state: StopToImageLocationsUIState) {
        activity.mmeMapView.renderStopToImageLocations(state)
    }
}
