/*
 * Carries the result of one post attempt with the flight and token that were sent.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightcollector

class FlightCollectorPosterInfo(
    var initiated: Boolean, var successfully: Boolean,
    flightInfoInit: FlightInfo, tokenInit: String
) {
    var flightInfo: FlightInfo = flightInfoInit
    var token: String = tokenInit
}
