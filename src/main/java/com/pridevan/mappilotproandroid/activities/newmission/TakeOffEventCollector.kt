/*
 * Reacts to takeoff events: a successful takeoff marks the flight in progress and opens the flight
 * stats panel, while a failed one changes nothing here.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.operation.MMEFlightTakeOffEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class TakeOffEventCollector(
    private val model: NewMissionViewModel,
) : FlowCollector<MMEFlightTakeOffEvent> {
    override suspend fun emit(value: MMEFlightTakeOffEvent) {
        // A failed takeoff hits the empty branch, so the flight flag and stats panel keep their
        // previous values.
        when (value) {
            is MMEFlightTakeOffEvent.FlightFailedToTakeOff -> {}
            // Successful takeoff shows the flight stats panel in a single state update.
            MMEFlightTakeOffEvent.FlightTookOff ->
                model._newMissionUiState.update {
                    it.copy(
                        isFlightInProgress = true,
                        flightStatsPanelVisible = true,
                        flightStatsPanelIsOpen = true,
                    )
                }
        }
    }
}
