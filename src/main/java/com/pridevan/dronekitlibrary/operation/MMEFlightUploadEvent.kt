/*
 * Outcomes a flight upload can end in: cancelled, refused, uploaded, exported or failed.
 */
package com.pridevan.dronekitlibrary.operation

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

sealed interface MMEFlightUploadEvent {
    data object FlightUploadCancelled: MMEFlightUploadEvent
    data object FlightUploadDeniedTerrainForFlat: MMEFlightUploadEvent
    data class FlightUploaded(val flight: MMEFlight, val isTerrainAdjusted: Boolean): MMEFlightUploadEvent
    data object FlightExportFinished: MMEFlightUploadEvent
    /**
     * The error is nullable, so a failure may arrive without any MMEError attached.
     */
    data class FlightFailedToUpload(val error: MMEError?): MMEFlightUploadEvent
}
