/*
 * Passes each up-and-overs UI state that a flow emits straight to the activity's map view, one
 * state at a time.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.UpAndOversUIState

import kotlinx.coroutines.flow.FlowCollector

class UpAndOversCollector(
    private val activity: NewMissionActivity,
) : FlowCollector<UpAndOversUIState> {
    override suspend fun emit(state: UpAndOversUIState) {
        activity.mmeMapView.renderUpAndOvers(state)
    }
}
