package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a flow of flight controller telemetry to whether the aircraft is flying.
 */
class IsFlyingFlow(private val thisUnsafeTransform: Flow<MMEFlightControllerTelemetry>) : Flow<Boolean> {
    /**
     * Emits one Boolean per telemetry sample with no filtering, so repeated values pass through
     * unchanged.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        thisUnsafeTransform.collect(IsFlyingFlowCollector(collector))
    }
}
