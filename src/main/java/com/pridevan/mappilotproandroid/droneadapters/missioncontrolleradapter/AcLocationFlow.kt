/*
 * Turns a stream of flight controller telemetry into a stream of aircraft locations, emitting one
 * location per telemetry item in arrival order.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AcLocationFlow(
    private val typedFlow: Flow<MMEFlightControllerTelemetry>
) : Flow<MMELocation?> {
    override suspend fun collect(downstream: FlowCollector<MMELocation?>) {
        // Each collect call starts its own collection of the source, and a null acLocation is
        // passed on rather than skipped.
        typedFlow.collect { state: MMEFlightControllerTelemetry ->
            downstream.emit(state.acLocation)
        }
    }
}
