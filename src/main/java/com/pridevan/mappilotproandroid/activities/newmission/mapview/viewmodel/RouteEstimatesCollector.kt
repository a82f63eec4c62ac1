/*
 * Replaces the route state's flightLines with the sub-flights of each recalculated
 * MissionEstimates, keeping its other fields.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel

import com.pridevan.dronekitlibrary.RouteUIState
import com.pridevan.dronekitlibrary.surveyparameters.MissionEstimates

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Updates [RouteUIState] with the sub-flights list whenever estimates are recalculated. */
internal class RouteEstimatesCollector(private val controller: MapViewController) :
    FlowCollector<MissionEstimates> {

    override suspend fun emit(estimates: MissionEstimates) {
        // The update is an atomic read-modify-write, so concurrent changes to other fields of this
        // state are kept.
        controller._routeUIState.update { it.copy(flightLines = estimates.subFlights) }
    }
}
