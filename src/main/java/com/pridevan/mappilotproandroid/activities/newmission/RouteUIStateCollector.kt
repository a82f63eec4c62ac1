package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.RouteUIState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Draws the route on the activity's map view each time a flow emits a new route state, one call
 * per value.
 */
class RouteUIStateCollector(
    private val activity: NewMissionActivity
) : FlowCollector<RouteUIState> {

    override suspend fun emit(value: RouteUIState) {
        activity.mmeMapView.renderRouteUIState(value)
    }

}
