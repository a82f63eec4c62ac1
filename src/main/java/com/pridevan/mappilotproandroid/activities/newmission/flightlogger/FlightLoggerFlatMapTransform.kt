/*
 * Turns each upstream value into a combined flight-logger state stream. It first casts the value
 * to Boolean. It then forwards everything a CombinedFlightLoggerStateFlow emits, built from eleven
 * controller sources, with the RTK source reduced to its fused location.
 */
package com.pridevan.mappilotproandroid.activities.newmission.flightlogger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class FlightLoggerFlatMapTransform(private val controller: FlightLoggerController) {
    suspend operator fun invoke(collector: FlowCollector<FlightLoggerState>, value: Any?) {
        // The upstream value is only required to be a non-null Boolean
        value as Boolean
        // emitAll collects the combined flow inside this call, so invoke suspends until that flow
        // completes.
        collector.emitAll(
            CombinedFlightLoggerStateFlow(
                arrayOf<Flow<Any?>>(
                    controller.fcTelemetryFlow,
                    controller.missionStateStore.missionStateFlow,
                    RtkLocationFlow(controller.rtkStateFlow),
                    controller.groundSmearFlow,
                    controller.droneFlow,
                    controller.gimbalTelemetryFlow,
                    controller.rangeTelemetryFlow,
                    controller.batteryTelemetryFlow,
                    controller.remoteTelemetryFlow,
                    controller.communicatorTelemetryFlow,
                    controller.cameraFlow,
                ),
                controller
            )
        )
    }
}
