/*
 * Passes each DEM overlay UI state that a flow emits straight to the activity's map view, one
 * state at a time.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.DEMOverlayUIState

import kotlinx.coroutines.flow.FlowCollector

class DemOverlayCollector(
    private val activity: NewMissionActivity,
) : FlowCollector<DEMOverlayUIState> {
    override suspend fun emit(state: DEMOverlayUIState) {
        activity.mmeMapView.renderDEMOverlayUIState(state)
    }
}
