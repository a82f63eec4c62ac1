/*
 * Copies the safe paths, survey paths and vertical stacks of the spot check algorithm from each
 * route specification into the up-and-overs UI state.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel

import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SpotCheckPathsCollector(private val mapViewController: MapViewController) : FlowCollector<RouteSpecifications> {

    override suspend fun emit(routeSpecs: RouteSpecifications) {

        // copy takes these by position, so they fill the state class's first three constructor
        // parameters in declared order. Reordering those parameters would swap the lists.
        mapViewController._upAndOversUIStateFlow.update { currentState ->
            currentState.copy(
                routeSpecs.spotCheckAlgorithm.safePaths,
                routeSpecs.spotCheckAlgorithm.surveyPaths,
                routeSpecs.spotCheckAlgorithm.verticalStacks
            )
        }
    }
}
