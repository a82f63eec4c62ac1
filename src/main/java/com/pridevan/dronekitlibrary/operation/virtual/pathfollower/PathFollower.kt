package com.pridevan.dronekitlibrary.operation.virtual.pathfollower

import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraController
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Follows a path of PathLocs by emitting virtual stick commands. The control calls are suspend
 * functions.
 */
interface PathFollower {

    val pathLocsFlow: StateFlow<List<PathLoc>>

    val virtualCommandFlow: SharedFlow<VirtualCommandState>

    val telemetryStateFlow: StateFlow<MMEFlightControllerState>

    val cameraController: MMECameraController?

    /**
     * Null until following starts.
     */
    val pathFollowerStateFlow: StateFlow<PathFollowerState?>

    suspend fun stopFollowing()

    suspend fun resumeFollowing()

    suspend fun pauseFollowing()

    /**
     * Only startFollowing takes a CoroutineScope. The pause, resume and stop calls take none.
     */
    suspend fun startFollowing(coroutineScope: CoroutineScope)
}
