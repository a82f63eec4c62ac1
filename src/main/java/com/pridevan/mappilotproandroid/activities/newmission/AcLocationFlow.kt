/*
 * Adapts a telemetry flow into a location flow. Collecting it collects the upstream telemetry
 * through an AcLocationFlowCollector, which passes each non-null location on to the downstream
 * collector.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AcLocationFlow(private val thisUnsafeTransform: Flow<MMEFlightControllerTelemetry>) : Flow<MMELocation> {
    override suspend fun collect(collector: FlowCollector<MMELocation>) {
        thisUnsafeTransform.collect(AcLocationFlowCollector(collector))
    }
}
