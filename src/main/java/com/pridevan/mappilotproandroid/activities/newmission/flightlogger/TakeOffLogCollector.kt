/*
 * Starts flight logging for the controller's current flight when the takeoff event arrives; failed
 * takeoffs are ignored.
 */
package com.pridevan.mappilotproandroid.activities.newmission.flightlogger

import com.pridevan.dronekitlibrary.operation.MMEFlightTakeOffEvent

import kotlinx.coroutines.flow.FlowCollector

class TakeOffLogCollector(
    private val controller: FlightLoggerController,
) : FlowCollector<MMEFlightTakeOffEvent> {
    override suspend fun emit(event: MMEFlightTakeOffEvent) {
        when (event) {
            MMEFlightTakeOffEvent.FlightTookOff -> {
                // With no current flight the return skips startLog, so a takeoff without one is
                // never logged.
                val flight = controller.flightFlow.value ?: return

                controller.startLog(flight)
            }

            is MMEFlightTakeOffEvent.FlightFailedToTakeOff -> Unit
        }
    }
}
