/*
 * Forwards a telemetry value unchanged only when its isFlying flag is false; values received while
 * flying are dropped.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry

import kotlinx.coroutines.flow.FlowCollector

class GroundTelemetryFlowCollector<T>(private val unsafeFlow: FlowCollector<T>)  : FlowCollector<T> {
    override suspend fun emit(value: T) {
            if (!(value as MMEFlightControllerTelemetry).isFlying)
                unsafeFlow.emit(value)
    }
}
