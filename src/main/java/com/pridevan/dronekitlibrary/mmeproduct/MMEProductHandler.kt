/*
 * Gives access to a connected drone product: registration and login, connection handling, and one
 * StateFlow for each component. All component flows hold nullable values except flightExecutorFlow
 * and statusFlow, so collectors must handle null. doesUserNeedToReLogIn returns the same Pair of
 * flag and account state that loginToCompany delivers, but it does not suspend.
 */
package com.pridevan.dronekitlibrary.mmeproduct

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmeproduct.components.MMEDroneAccountState
import com.pridevan.dronekitlibrary.mmeproduct.components.battery.MMEBattery
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraController
import com.pridevan.dronekitlibrary.mmeproduct.components.communicator.MMECommunicator
import com.pridevan.dronekitlibrary.mmeproduct.components.diagnostics.MMEDiagnosticController
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightController
import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.MMEFlyZoneHandler
import com.pridevan.dronekitlibrary.mmeproduct.components.gimbal.MMEGimbal
import com.pridevan.dronekitlibrary.mmeproduct.components.mediamanager.MMEDroneMediaManager
import com.pridevan.dronekitlibrary.mmeproduct.components.ninja.MMENinja
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemoteController
import com.pridevan.dronekitlibrary.mmeproduct.components.remoteid.MMERemoteIDController
import com.pridevan.dronekitlibrary.mmeproduct.components.rtk.MMERTK
import com.pridevan.dronekitlibrary.mmeproduct.components.simulator.MMESimulator
import com.pridevan.dronekitlibrary.operation.MMEFlightExecutor

import kotlinx.coroutines.flow.StateFlow

interface MMEProductHandler {
    /**
     * A StateFlow always holds a current value, so readers can check registeredFlow.value without
     * collecting the flow.
     */
    val registeredFlow: StateFlow<Boolean>
    /**
     * Suspends until the login ends; the Pair holds the success flag and the account state.
     */
    suspend fun loginToCompany(activity: MMEActivity): Pair<Boolean, MMEDroneAccountState>
    /**
     * Takes no argument, unlike setConnectionWhenEnteringBackground, which switches the connection
     * behaviour with a flag.
     */
    fun stopListeningToConnectionStatus()
    var onReconnect: Boolean
    fun setConnectionWhenEnteringBackground(state: Boolean)
    /**
     * onReconnect and isCurrentlyLoggingIn are plain mutable flags, not flows, so changes to them
     * are not pushed to anyone.
     */
    var isCurrentlyLoggingIn: Boolean
    /**
     * Nullable, so readers must allow for no address having been set.
     */
    var ipAddress: String?
    fun doesUserNeedToReLogIn(): Pair<Boolean, MMEDroneAccountState>

    /**
     * statusFlow is non-null, so it always has a status to show.
     */
    val statusFlow: StateFlow<MMEProductHandlerStatus>

    /**
     * Each nullable component flow below must be null-checked by its collectors, and a StateFlow
     * hands its latest value to every new collector.
     */
    val communicatorFlow: StateFlow<MMECommunicator?>

    val rtkFlow: StateFlow<MMERTK?>

    val simulatorFlow: StateFlow<MMESimulator?>

    val batteryFlow: StateFlow<MMEBattery?>

    val gimbalFlow: StateFlow<MMEGimbal?>

    val cameraControllerFlow: StateFlow<MMECameraController?>

    /**
     * Yields an MMECamera, which is a separate type from the MMECameraController that
     * cameraControllerFlow yields.
     */
    val connectedCameraFlow: StateFlow<MMECamera?>

    val flightControllerFlow: StateFlow<MMEFlightController?>

    val remoteControllerFlow: StateFlow<MMERemoteController?>

    val remoteIDControllerFlow: StateFlow<MMERemoteIDController?>

    val diagnosticControllerFlow: StateFlow<MMEDiagnosticController?>

    val aircraftFlow: StateFlow<MMEDrone?>

    val mediaManagerFlow: StateFlow<MMEDroneMediaManager?>


    val ninjaFlow: StateFlow<MMENinja?>

    val flyZoneHandlerFlow: StateFlow<MMEFlyZoneHandler?>

    /**
     * Non-null, unlike the component flows above, so a flight executor is always present to read.
     */
    val flightExecutorFlow: StateFlow<MMEFlightExecutor>

    /**
     * A plain read-only String rather than a flow, so observers are not told when it changes.
     */
    val companyName: String
}
