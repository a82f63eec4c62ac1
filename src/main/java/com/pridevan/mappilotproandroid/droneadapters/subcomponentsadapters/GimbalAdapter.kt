/*
 * Turns whichever gimbal is currently present into a single telemetry state flow for readers. An
 * outer collector watches the gimbal flow. On each new gimbal it cancels the previous inner job
 * and starts a new one. That job copies each gimbal state, plus the gimbal's attitude, into the
 * telemetry, so a replaced gimbal stops feeding updates.
 */
package com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters

import com.pridevan.dronekitlibrary.mmeproduct.components.gimbal.MMEGimbal
import com.pridevan.dronekitlibrary.mmeproduct.components.gimbal.MMEGimbalAttitudeInDegrees
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class GimbalAdapter(
    val scope: CoroutineScope,
    gimbalFlow: StateFlow<MMEGimbal?>
) {
    var job: Job? = null

    /**
     * Holds default telemetry until the first gimbal state arrives.
     */
    private val _gimbalTelemetry = MutableStateFlow(GimbalTelemetry())
    val gimbalTelemetry = _gimbalTelemetry.asStateFlow()

    init {
        scope.launch {
            gimbalFlow.collect { gimbal ->
                job?.cancel()
                job = scope.launch {
                    // For a null gimbal nothing is collected, and the last telemetry value stays
                    // as it was instead of being reset.
                    gimbal?.stateFlow?.collect { state ->
                        _gimbalTelemetry.update { oldTelemetry ->
                            oldTelemetry.copy(
                                commandedValue = state.commandedValue,
                                currentValue = state.currentValue,
                                attitudeInDegrees = gimbal.attitudeInDegrees
                                    ?: MMEGimbalAttitudeInDegrees()
                            )
                        }
                    }
                }
            }
        }
    }
}
