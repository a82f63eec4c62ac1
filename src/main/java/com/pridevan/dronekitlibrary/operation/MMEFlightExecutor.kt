package com.pridevan.dronekitlibrary.operation

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Runs an MMEFlight. Each control call is a suspend function that returns null on success or the
 * MMEError that stopped it.
 */
interface MMEFlightExecutor {
    val flightStateFlow: StateFlow<MMEFlightState>

    val flightUploadStateFlow: StateFlow<MMEFlightUploadState>

    /**
     * This is the waypoint limit the executor reports; MMEExportExecutor returns 1000.
     */
    val maxWaypoints: Int

    suspend fun uploadFlightToExecutor(flight: MMEFlight, scope: CoroutineScope): MMEError?

    suspend fun startExecutingFlight(scope: CoroutineScope): MMEError?

    suspend fun stopExecutingFlight(): MMEError?

    suspend fun pauseExecutingFlight(): MMEError?

    suspend fun resumeExecutingFlight(): MMEError?

    suspend fun changeSurveySpeed(speed: Double, scope: CoroutineScope): MMEError?
}
