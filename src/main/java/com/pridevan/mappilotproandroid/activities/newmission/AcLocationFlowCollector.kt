/*
 * Stands in as the upstream telemetry collector and forwards each element's location to the
 * wrapped downstream collector, in arrival order.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry
import kotlinx.coroutines.flow.FlowCollector

class AcLocationFlowCollector<T>(private val thisUnsafeFlow: FlowCollector<MMELocation>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not flight controller telemetry throws ClassCastException here.
        val acLocation = (value as MMEFlightControllerTelemetry).acLocation
        // Telemetry with no location is dropped, so downstream only sees non-null locations.
        if (acLocation != null) {
            thisUnsafeFlow.emit(acLocation)
        }
    }
}
