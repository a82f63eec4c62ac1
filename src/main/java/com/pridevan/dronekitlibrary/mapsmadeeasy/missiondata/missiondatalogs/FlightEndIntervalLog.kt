/*
 * Data record pairing a flight and mission UUID with an end interval.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs

data class FlightEndIntervalLog(
    var flightUUID: String,
    var missionUUID: String,
    var endInterval: Double
) {
}
