package com.pridevan.dronekitlibrary.mmeproduct.components.simulator

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

import kotlinx.coroutines.flow.StateFlow

interface MMESimulator {

    /**
     * Always holds a current Boolean, and equal consecutive values are not re-emitted.
     */
    val stateFlow: StateFlow<Boolean>

    /**
     * Suspends until the simulator has answered; the result is null on success.
     */
    suspend fun start(position: MMELocation): MMEError?

    suspend fun stop(): MMEError?
}
