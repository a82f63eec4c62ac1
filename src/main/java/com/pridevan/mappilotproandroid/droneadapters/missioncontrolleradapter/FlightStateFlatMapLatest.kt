/*
 * Holds the per-executor step that forwards every flight state from the currently supplied flight
 * executor to a downstream collector, logging each executor change.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter

import com.pridevan.dronekitlibrary.operation.MMEFlightExecutor
import com.pridevan.dronekitlibrary.operation.MMEFlightState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import timber.log.Timber

class FlightStateFlatMapLatest(
) {
    suspend operator fun invoke(
        collector: FlowCollector<MMEFlightState>,
        executor: MMEFlightExecutor
    ) {
        Timber.tag("FATAL")
            .d("MissionController: productAdapter.flightExecutorFlow.flatMapLatest updated to a new executor: $executor")
        // emitAll suspends until the executor's flightStateFlow completes; when this runs as a
        // flatMapLatest transform, a newer executor cancels this suspension instead.
        collector.emitAll(executor.flightStateFlow)
    }
}
