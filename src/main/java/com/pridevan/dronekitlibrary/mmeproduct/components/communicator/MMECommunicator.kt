package com.pridevan.dronekitlibrary.mmeproduct.components.communicator

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

abstract class MMECommunicator {
    abstract var lowSignalCount:Int
    abstract var lowSignalCountThreshold:Int
    abstract var qualityVal:Int
    private var recentQuality:Int? = null

    private var _stateFlow: MutableStateFlow<CommunicatorState> = MutableStateFlow(CommunicatorState())

    // The UI collects from this StateFlow to get its state updates
    val stateFlow: StateFlow<CommunicatorState> = _stateFlow.asStateFlow()


    /**
     * No replay, so events reach only current collectors. tryEmit returns false rather than
     * suspending once 64 events are pending.
     */
    private var _sharedFlow: MutableSharedFlow<CommunicatorEvent> = MutableSharedFlow(replay = 0, extraBufferCapacity = 64)

    // The UI collects from this shared flow to get any relevant events (errors, alerts, etc)
    val sharedFlow: SharedFlow<CommunicatorEvent> = _sharedFlow.asSharedFlow()



    // response = uplinkpercentage from drone
    fun assessUplinkQuality(response:Int) {
        recentQuality = response // update the property with the most recent val
        _stateFlow.update { currentState -> // update the state flow
            currentState.copy(percentage = response)
        }

        // anything below 85 percent counts as a low signal reading
        if (response < 85) {
            lowSignalCount+=1

            // The alert fires on the reading after the threshold is reached. For example, with
            // threshold 3 it fires on the 4th low reading, then the count restarts. Readings of 85
            // or more leave the count unchanged.
            if (lowSignalCount > lowSignalCountThreshold) {
                playSound()
                lowSignalCount = 0
                _sharedFlow.tryEmit(CommunicatorEvent.LowSignalPresent.INSTANCE)
            }
        }
    }

    abstract fun playSound()
    abstract fun forceInfoUpdate()
}
