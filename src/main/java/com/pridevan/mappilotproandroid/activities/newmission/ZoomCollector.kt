/*
 * Hands each map zoom UI state that a flow emits to the activity's map view, which applies it
 * before the next.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.MapZoomUIState

import kotlinx.coroutines.flow.FlowCollector

class ZoomCollector(
    private val activity: NewMissionActivity,
) : FlowCollector<MapZoomUIState> {
    override suspend fun emit(state: MapZoomUIState) {
        activity.mmeMapView.renderZoomState(state)
    }
}
