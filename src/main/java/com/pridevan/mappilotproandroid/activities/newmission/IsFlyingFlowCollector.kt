/*
 * Stands in as the upstream telemetry collector for a Boolean flow and emits every element's
 * flying state downstream, with no filtering or deduplication.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry
import kotlinx.coroutines.flow.FlowCollector

class IsFlyingFlowCollector<T>(private val thisUnsafeFlow: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val isFlying = (value as MMEFlightControllerTelemetry).isFlying
        thisUnsafeFlow.emit(isFlying)
    }
}
