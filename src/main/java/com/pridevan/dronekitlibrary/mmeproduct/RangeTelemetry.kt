/*
 * Immutable distance, heading and heading difference to the drone, each defaulting to zero.
 */
package com.pridevan.dronekitlibrary.mmeproduct

data class RangeTelemetry(
    val distanceToDroneMeters: Int = 0,
    val headingToDroneDegrees: Int = 0,
    val headingDiff: Int = 0
)
