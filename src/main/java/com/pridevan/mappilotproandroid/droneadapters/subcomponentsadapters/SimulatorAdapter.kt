/*
 * Mirrors the simulating flag of whichever MMESimulator the given flow currently holds into a
 * read-only telemetry StateFlow. An outer coroutine collects the simulator flow, and for each
 * emission it launches an inner job that collects that simulator's stateFlow. Both coroutines run
 * in the supplied scope, so cancelling that scope stops all updates.
 */
package com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters

import com.pridevan.dronekitlibrary.mmeproduct.components.simulator.MMESimulator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SimulatorAdapter(
    val scope: CoroutineScope,
    simulatorFlow: StateFlow<out MMESimulator?>
) {

    /**
     * Handle to the inner collector for the current simulator, replaced on each new simulator
     * emission.
     */
    var job: Job? = null

    private val _simulatorTelemetry: MutableStateFlow<SimulatorTelemetry> = MutableStateFlow(SimulatorTelemetry())
    val simulatorTelemetry: StateFlow<SimulatorTelemetry> = _simulatorTelemetry.asStateFlow()

    init {

        scope.launch {
            simulatorFlow.collect { simulator ->
                // Stop following the previous simulator before switching to the new one
                job?.cancel()

                job = scope.launch {
                    // A null simulator or a null stateFlow leaves the last telemetry value in
                    // place rather than resetting it to false.
                    simulator?.let { nonNullSimulator ->
                        nonNullSimulator.stateFlow?.collect { simulating ->
                            _simulatorTelemetry.update { it.copy(simulating = simulating) }
                        }
                    }
                }
            }
        }
    }
}
