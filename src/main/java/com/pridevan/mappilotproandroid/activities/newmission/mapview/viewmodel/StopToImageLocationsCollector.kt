/*
 * Reduces the stiLocs of each route specification to their locations and stores them as
 * stiLocations in the stop-to-image state, logging under the Zillo tag.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel

import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import timber.log.Timber

class StopToImageLocationsCollector(private val mapViewController: MapViewController) : FlowCollector<RouteSpecifications> {

    override suspend fun emit(routeSpecs: RouteSpecifications) {
        Timber.tag("Zillo").d("MapViewController: routeSpecsFlow.collected for sti locations...")

        // The list is replaced rather than appended to, and it keeps the order of stiLocs. An
        // empty stiLocs clears the markers.
        mapViewController._stopToImageLocationsUIState.update { currentState ->
            currentState.copy(
                stiLocations = routeSpecs.stiLocs.map {
                    it.location
                }
            )
        }
    }
}
