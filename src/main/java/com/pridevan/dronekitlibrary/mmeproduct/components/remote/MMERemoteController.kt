/*
 * Remote controller with nullable identity strings, its state and switch index as StateFlows, and
 * events delivered through a SharedFlow.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.remote

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface MMERemoteController {

    var name: String?

    var firmwareVersionStr: String?

    var serialNumber: String?

    val stateFlow: StateFlow<MMERemoteState>

    val switchIndexStateFlow: StateFlow<Int>

    val sharedFlow: SharedFlow<MMERemoteEvent>

    fun fetchInformation()
}
