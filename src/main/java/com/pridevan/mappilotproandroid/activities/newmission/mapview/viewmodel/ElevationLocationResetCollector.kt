/*
 * Each time a route specification arrives, this clears the elevation location held by the map view
 * controller.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel

import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import kotlinx.coroutines.flow.FlowCollector

class ElevationLocationResetCollector(private val mapViewController: MapViewController) : FlowCollector<RouteSpecifications> {

    /**
     * The emitted specs are never read, so any emission triggers the reset, even one equal to the
     * last.
     */
    override suspend fun emit(routeSpecs: RouteSpecifications) {

        // set elevation to null whenever the route specifications change
        mapViewController.updateElevationLocation(null)

    }
}
