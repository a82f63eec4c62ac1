package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter

import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Exposes an untyped flow as MMEFlightMode values; FlightModeCollector handles each item.
 */
class FlightModeFlow(
    private val typedFlow: Flow<*>
) : Flow<MMEFlightMode> {
    override suspend fun collect(
        collector: FlowCollector<MMEFlightMode>
    ) = typedFlow.collect(FlightModeCollector(collector))
}
