/*
 * Immutable snapshot of simulator status; simulating starts false until a value arrives.
 */
package com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters

data class SimulatorTelemetry(
    val simulating: Boolean = false
)
