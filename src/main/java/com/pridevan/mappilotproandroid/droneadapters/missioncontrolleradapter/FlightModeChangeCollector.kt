/*
 * Forwards each flight mode it collects into the mission controller's handleFlightModeChanges, so
 * the handler runs for every emitted mode.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter

import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightMode

import kotlinx.coroutines.flow.FlowCollector

class FlightModeChangeCollector(private val controller: MissionController) : FlowCollector<MMEFlightMode> {
    override suspend fun emit(flightMode: MMEFlightMode) {
        controller.handleFlightModeChanges(flightMode)
    }
}
