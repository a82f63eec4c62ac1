/*
 * Mirrors whichever communicator the incoming StateFlow currently holds into two streams owned by
 * this adapter: a StateFlow carrying the radio link percentage and a SharedFlow relaying
 * communicator events. Two independent outer collectors follow communicatorFlow, each swapping its
 * own inner job, so only the newest communicator feeds each output. Every job runs on the supplied
 * scope, so cancelling that scope stops all of them.
 */
package com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters

import com.pridevan.dronekitlibrary.mmeproduct.components.communicator.CommunicatorEvent
import com.pridevan.dronekitlibrary.mmeproduct.components.communicator.MMECommunicator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CommunicatorAdapter(
    val scope: CoroutineScope,
    communicatorFlow: StateFlow<MMECommunicator?>
) {
    var stateJob: Job? = null
    var eventJob: Job? = null

    private val _communicatorTelemetry = MutableStateFlow(CommunicatorTelemetry())
    val communicatorTelemetry: StateFlow<CommunicatorTelemetry> = _communicatorTelemetry.asStateFlow()

    /**
     * Without replay, events emitted while nobody collects are lost; with collectors present,
     * tryEmit buffers up to 64 pending events and returns false, dropping the event, once that
     * buffer is full.
     */
    private val _communicatorTelemetryEvents = MutableSharedFlow<CommunicatorEvent>(extraBufferCapacity = 64)
    val communicatorTelemetryEvents: SharedFlow<CommunicatorEvent> = _communicatorTelemetryEvents.asSharedFlow()

    init {
        // Each time the communicator changes, the previous collector is cancelled and a new one started.
        scope.launch {
            communicatorFlow.collect { communicator ->
                stateJob?.cancel()
                stateJob = scope.launch {
                    // A null communicator skips collection, so the job ends at once and the
                    // telemetry keeps its last percentage rather than resetting.
                    communicator?.stateFlow?.collect { radioState ->
                        _communicatorTelemetry.update { it.copy(radioLinkPercentage = radioState.percentage) }
                    }
                }
            }
        }

        scope.launch {
            communicatorFlow.collect { communicator ->
                eventJob?.cancel()
                eventJob = scope.launch {
                    communicator?.sharedFlow?.collect { event ->
                        _communicatorTelemetryEvents.tryEmit(event)
                    }
                }
            }
        }
    }
}
