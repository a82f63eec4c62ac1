/*
 * Immutable telemetry snapshot; link percentage is zero until the first radio state arrives.
 */
package com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters

data class CommunicatorTelemetry(
    val radioLinkPercentage: Int = 0
)
