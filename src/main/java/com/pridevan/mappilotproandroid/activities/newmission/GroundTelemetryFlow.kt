/*
 * Passes flight controller telemetry downstream only while the aircraft reports it is on the
 * ground, filtering through GroundTelemetryFlowCollector.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GroundTelemetryFlow(private val upstream : Flow<MMEFlightControllerTelemetry>) : Flow<MMEFlightControllerTelemetry>
{
    /**
     * Each collection starts a fresh collection of upstream and suspends until upstream completes.
     */
    override suspend fun collect(collector: FlowCollector<MMEFlightControllerTelemetry>) {
            return upstream.collect(
                GroundTelemetryFlowCollector(collector)
            )
    }

}
