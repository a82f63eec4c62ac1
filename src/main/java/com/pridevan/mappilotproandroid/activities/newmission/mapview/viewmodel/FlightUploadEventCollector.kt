/*
 * Mirrors the outcome of a flight upload into the waypoint preview of the route UI state. A
 * successful upload shows the location of each uploaded waypoint, in waypoint order. A failed
 * upload clears the preview, and the denied, cancelled and export-finished events leave it
 * untouched.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel

import com.pridevan.dronekitlibrary.operation.MMEFlightUploadEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class FlightUploadEventCollector(private val mapViewController: MapViewController) : FlowCollector<MMEFlightUploadEvent> {

    override suspend fun emit(flightUploadEvent: MMEFlightUploadEvent) {
        when (flightUploadEvent) {
            is MMEFlightUploadEvent.FlightUploadDeniedTerrainForFlat -> {
                // don't do anything here
            }
            is MMEFlightUploadEvent.FlightUploadCancelled -> {
                // don't do anything here
            }
            is MMEFlightUploadEvent.FlightUploaded -> {
                // The old preview is replaced as a whole, not merged. An uploaded flight with zero
                // waypoints gives an empty preview, which looks the same on the map as a failure.
                mapViewController._routeUIState.update { currentState ->
                    currentState.copy(
                        flightPreview = flightUploadEvent.flight.waypoints.map {
                            it.location
                        }
                    )
                }
            }
            is MMEFlightUploadEvent.FlightFailedToUpload -> {
                mapViewController._routeUIState.update { currentState ->
                    currentState.copy(flightPreview = emptyList())
                }
            }
            is MMEFlightUploadEvent.FlightExportFinished -> {
                // don't do anything here
            }
        }
    }
}
