/*
 * Reacts to take-off results by clearing map annotations held in the map view controller's state
 * flows. A successful take-off empties the waypoint preview and drops the temporary abandonment
 * point. A failed take-off empties only the preview, so the temporary abandonment point stays on
 * the map.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel

import com.pridevan.dronekitlibrary.operation.MMEFlightTakeOffEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class FlightTakeOffEventCollector(private val mapViewController: MapViewController) : FlowCollector<MMEFlightTakeOffEvent> {

    override suspend fun emit(flightTakeOffEvent: MMEFlightTakeOffEvent) {
        // FlightTookOff is matched by equality, and FlightFailedToTakeOff is matched with is, so
        // any instance of that type takes the second branch.
        when (flightTakeOffEvent) {
            MMEFlightTakeOffEvent.FlightTookOff -> {

                // clear the waypoint annotations
                mapViewController._routeUIState.update { currentState ->
                    currentState.copy(
                        flightPreview = emptyList()
                    )
                }

                // wipe the abandon target
                mapViewController._missionAnnotationsUIState.update { currentState ->
                    currentState.copy(
                        temporaryAbandonmentPointLocation = null
                    )
                }
            }
            is MMEFlightTakeOffEvent.FlightFailedToTakeOff -> {

                // clear the waypoint annotations
                mapViewController._routeUIState.update { currentState ->
                    currentState.copy(
                        flightPreview = emptyList()
                    )
                }
            }
        }
    }

}
