/*
 * Turns a stream of flight controller telemetry into a stream of flight modes, with the per-item
 * work done by a wrapping collector rather than in this class.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter

import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Exposes a telemetry flow as MMEFlightMode values; FlightModeMapCollector handles each item.
 */
class FlightModeFlow(
    private val typedFlow: Flow<MMEFlightControllerTelemetry>
) : Flow<MMEFlightMode> {
    /**
     * Each collect call wraps the downstream in a new FlightModeMapCollector, so separate
     * collections share no collector state; completion and exceptions from the source reach the
     * caller unchanged.
     */
    override suspend fun collect(
        collector: FlowCollector<MMEFlightMode>
    ) = typedFlow.collect(FlightModeMapCollector(collector))
}
