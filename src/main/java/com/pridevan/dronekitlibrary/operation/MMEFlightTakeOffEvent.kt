/*
 * Reports how a take-off ended: either success, or failure carrying the MMEError behind it.
 */
package com.pridevan.dronekitlibrary.operation

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

sealed interface MMEFlightTakeOffEvent {
    data object FlightTookOff: MMEFlightTakeOffEvent
    data class FlightFailedToTakeOff(val error: MMEError): MMEFlightTakeOffEvent
}
