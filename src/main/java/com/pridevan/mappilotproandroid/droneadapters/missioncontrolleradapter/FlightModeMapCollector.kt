/*
 * Adapts a flight-mode collector so it can consume flight controller telemetry. It passes each
 * sample's flight mode to the downstream collector.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter

import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightMode

import kotlinx.coroutines.flow.FlowCollector

class FlightModeMapCollector(private val downstream: FlowCollector<MMEFlightMode>): FlowCollector<MMEFlightControllerTelemetry> {
    override suspend fun emit(value: MMEFlightControllerTelemetry) {
        // Every sample is forwarded, so an unchanged mode reaches downstream repeatedly.
        downstream.emit(value.flightMode)
    }
}
