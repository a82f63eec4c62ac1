/*
 * Turns a changing remote controller stream into flows the app can read: a telemetry state of
 * stick positions and location, a stream of remote events, and a switch label state. Two init
 * coroutines each watch remoteControllerFlow. On every new controller, each cancels its previous
 * inner collector and starts one on the new controller, so only the latest controller feeds the
 * outputs. All work runs in the supplied scope.
 */
package com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemoteController
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemoteEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class RemoteControllerAdapter(
    val scope: CoroutineScope,
    remoteControllerFlow: StateFlow<MMERemoteController?>,
    aircraftFlow: StateFlow<MMEDrone?>
) {
    private val _remoteTelemetry = MutableStateFlow<RemoteTelemetry>(RemoteTelemetry())
    val remoteTelemetry = _remoteTelemetry.asStateFlow()

    /**
     * With no replay, collectors only see events emitted after they subscribe. The 64-slot buffer
     * lets tryEmit succeed without suspending until that many events are pending; once it is full,
     * further events are dropped.
     */
    private val _remoteTelemetryEvents = MutableSharedFlow<MMERemoteEvent>(replay = 0, extraBufferCapacity = 64)
    val remoteTelemetryEvents = _remoteTelemetryEvents.asSharedFlow()

    // Label of the current switch position, resolved through the connected aircraft's remote
    val switchIndexStateFlow = remoteControllerFlow
        .flatMapLatest { it?.switchIndexStateFlow ?: flowOf(null) }
        .combine(aircraftFlow) { switchIndex, aircraft ->
        if (aircraft != null && switchIndex != null) {
            // The index comes from the controller flow, but its label is resolved through the
            // aircraft's remote. Eagerly starts this at construction, and the label stays null
            // until both are present.
            return@combine aircraft.remote.getStringForSwitchIndex(switchIndex)
        } else {
            return@combine null
        }
    }.stateIn(scope, SharingStarted.Eagerly, null)

    /**
     * Holds the telemetry collector for the current controller and is replaced on each controller
     * change.
     */
    var job: Job? = null
    var eventJob: Job? = null

    init {

        scope.launch {
            remoteControllerFlow.collect {remoteController ->
                job?.cancel()
                // A null controller makes this job finish at once, leaving the last telemetry
                // values in place.
                job = scope.launch {
                    remoteController?.stateFlow?.collect { remoteControllerState ->
                        _remoteTelemetry.update { currentTelemetry ->
                            currentTelemetry.copy(
                                remoteVerticalRightPosition = remoteControllerState.rightStick.verticalPosition,
                                remoteVerticalLeftPosition = remoteControllerState.leftStick.verticalPosition,
                                remoteHorizontalRightPosition = remoteControllerState.rightStick.horizontalPosition,
                                remoteHorizontalLeftPosition = remoteControllerState.leftStick.horizontalPosition,
                                location = remoteControllerState.location
                            )
                        }
                    }
                }
            }
        }

        scope.launch {
            remoteControllerFlow.collect {remoteController ->
                eventJob?.cancel()
                eventJob = scope.launch {
                    // tryEmit keeps this collector from suspending on slow consumers.
                    remoteController?.sharedFlow?.collect { remoteControllerEvent ->
                        _remoteTelemetryEvents.tryEmit(remoteControllerEvent)
                    }
                }
            }
        }
    }
}
