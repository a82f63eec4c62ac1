package com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller

/**
 * The aircraft's attitude in degrees; every axis defaults to 0.0 until set.
 */
data class MMEFlightAttitudeInDegrees(
    var pitch: Double = 0.0,
    var roll: Double = 0.0,
    var yaw: Double = 0.0
)
