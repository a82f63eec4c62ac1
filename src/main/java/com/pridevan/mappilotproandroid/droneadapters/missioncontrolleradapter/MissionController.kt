/*
 * Runs a drone mission and publishes its state: mission state, the current flight and terrain data
 * as StateFlows, and mission, step and take-off events as SharedFlows. The init block starts four
 * coroutines in scope. They feed flight mode changes, stick movements, camera events and the
 * current executor's flight state into the controller. startFlight, pauseFlight and resumeFlight
 * hand off to the current flight executor and report each result as an event. A flight runs as a
 * chain of steps, where each step's run() returns the next step until it returns null. A switch to
 * manual flight or go-home mode cancels the running chain and starts a new one; prevFlightMode,
 * _flightStep and _flightStepJob hold that shared state.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter

import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightMode
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.operation.MMEFlightExecutor
import com.pridevan.dronekitlibrary.operation.MMEFlightTakeOffEvent
import com.pridevan.dronekitlibrary.operation.MMEMissionEvent
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.operation.MMEMissionStateStore
import com.pridevan.dronekitlibrary.operation.MMEMissionStepEvent
import com.pridevan.dronekitlibrary.operation.virtual.MMEVirtualFlightExecutor
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersStore
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.profiler.TerrainProfileData
import com.pridevan.mappilotproandroid.activities.newmission.IsLockedStore
import com.pridevan.mappilotproandroid.activities.newmission.terrainaware.TerrainProfileController
import com.pridevan.mappilotproandroid.droneadapters.ProductAdapter
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.changeSpeed as changeSpeedBlock
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.steps.GoHomeFlightStep
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.steps.ManualFlightStep
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.steps.StartFlightStep

import java.util.Date
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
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
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

import timber.log.Timber

/**
 * Implements both the mission state store and the flight store on the same flows, so code given
 * either interface sees the same state.
 */
class MissionController(
    val scope: CoroutineScope,
    val routeSpecificationsFlow: StateFlow<RouteSpecifications>,
    val productAdapter: ProductAdapter,
    val eventGateway: UIAlertEventGateway,
    cameraFlow: StateFlow<MMECamera?>,
    droneFlow: StateFlow<MMEDrone?>,
    val userSurveyParametersStore: UserSurveyParametersStore,
    val originLocationFlow: StateFlow<MMELocation?>,
    val lockedStore: IsLockedStore,
    terrainProfileController: TerrainProfileController
) : MMEMissionStateStore, FlightFlowStore {

    /**
     * Last mode passed to handleFlightModeChanges, used to detect a change of mode. It is null
     * before the first mode arrives, so a first MANUAL_FLIGHT or GO_HOME counts as a switch.
     */
    var prevFlightMode: MMEFlightMode? = null
    internal var touchedSticks = false

    val cameraFlow: StateFlow<MMECamera?> = cameraFlow
    val droneFlow: StateFlow<MMEDrone?> = droneFlow

    // ----------------------------State Flows----------------------------

    internal val _missionStateFlow = MutableStateFlow(MMEMissionState())
    private val missionStateFlow = _missionStateFlow.asStateFlow()
    override fun getMissionStateFlow() = missionStateFlow
    /**
     * StateFlow.update retries the transform if another writer changed the value in the meantime,
     * so transform may run more than once and should have no side effects.
     */
    override fun updateMissionStateFlow(transform: (MMEMissionState) -> MMEMissionState) =
        _missionStateFlow.update(transform)

    private val _flightFlow = MutableStateFlow<MMEFlight?>(null)
    private val flightFlow = _flightFlow.asStateFlow()
    override fun getFlightFlow() = flightFlow
    /**
     * The flight set here feeds the aglDict combine, so each new flight recomputes the terrain
     * tiles.
     */
    override fun setFlightFlow(flight: MMEFlight?) {
        _flightFlow.value = flight
    }

    private val _terrainDataForFlight = MutableStateFlow<TerrainProfileData?>(null)
    val terrainDataForFlight = _terrainDataForFlight.asStateFlow()

    // ----------------------------Event Flows----------------------------

    private val _missionEvents =
        MutableSharedFlow<MMEMissionEvent>(
            replay = 0,
            extraBufferCapacity = 64
        )
    private val missionEvents = _missionEvents.asSharedFlow()
    override fun getMissionEvents() = missionEvents
    /**
     * With replay 0, an event sent while nobody is collecting is dropped. If a slow collector
     * leaves 64 events undelivered, tryEmit returns false and the event is lost; that result is
     * ignored here.
     */
    override fun tryEmitMissionEvent(event: MMEMissionEvent) {
        _missionEvents.tryEmit(event)
    }
    /**
     * Unlike tryEmitMissionEvent, this suspends while the 64-slot buffer is full, so the event is
     * not dropped when a collector is slow.
     */
    override suspend fun emitMissionEvent(event: MMEMissionEvent) = _missionEvents.emit(event)

    private val _missionStepEvents =
        MutableSharedFlow<MMEMissionStepEvent>(
            replay = 0,
            extraBufferCapacity = 64
        )
    private val missionStepEvents = _missionStepEvents.asSharedFlow()
    override fun getMissionStepEvents() = missionStepEvents
    /**
     * Same drop rules as tryEmitMissionEvent: the Boolean from tryEmit is ignored.
     */
    override fun tryEmitMissionStepEvent(event: MMEMissionStepEvent) {
        _missionStepEvents.tryEmit(event)
    }

    override suspend fun emitMissionStepEvent(event: MMEMissionStepEvent) =
        _missionStepEvents.emit(event)


    /**
     * Only startFlight emits here, once per call: FlightTookOff or FlightFailedToTakeOff.
     */
    private val _flightTakeOffEvents =
        MutableSharedFlow<MMEFlightTakeOffEvent>(
            replay = 0,
            extraBufferCapacity = 64
        )
    private val flightTakeOffEvents = _flightTakeOffEvents.asSharedFlow()
    override fun getFlightTakeOffEvents() = flightTakeOffEvents

    // ----------------------------Listeners----------------------------

    init {
        // Each listener is a separate coroutine in scope and runs until scope is cancelled.
        listenToFlightModeChanges()
        listenToRemoteTelemetry()
        listenToCameraEvents()
        listenToFlightStateIndexing()
    }

    private fun listenToFlightModeChanges() {
        scope.launch {
            // collect handles one mode at a time, so handleFlightModeChanges finishes for one mode
            // before the next is read.
            FlightModeFlow(productAdapter.fcTelemetry).collect { flightMode ->
                handleFlightModeChanges(flightMode)
            }
        }
    }

    // ----------------------------Listener Handlers----------------------------

    private fun listenToRemoteTelemetry() {
        scope.launch {
            // A stick counts as moved on any exact difference from its RemoteDefault value, so
            // even a one-unit offset on one axis sets isMoved.
            productAdapter.remoteControllerAdapter.remoteTelemetry.collect { telemetry ->

                val isMoved = (
                        telemetry.remoteHorizontalLeftPosition != RemoteDefault.LeftStickHorizontal
                                || telemetry.remoteVerticalLeftPosition != RemoteDefault.LeftStickVertical
                                || telemetry.remoteHorizontalRightPosition != RemoteDefault.RightStickHorizontal
                                || telemetry.remoteVerticalRightPosition != RemoteDefault.RightStickVertical
                        )

                // This latch makes the first stick movement away from the resting values send
                // RemoteSticksTouched exactly once. It stays set until startFlight clears it, so
                // later movements send nothing.
                if (isMoved && !touchedSticks) {
                    // The latch is set before the launch, so the next telemetry sample cannot
                    // start a second emission.
                    touchedSticks = true

                    // The event is sent from a child coroutine on Dispatchers.Default, so the
                    // telemetry collector does not wait for it.
                    scope.launch(Dispatchers.Default) {
                        tryEmitMissionEvent(MMEMissionEvent.RemoteSticksTouched)
                    }
                }
            }
        }
    }

    private fun listenToCameraEvents() {
        scope.launch {
            // The collector gets this controller, so camera events reach the mission state and
            // event flows above.
            productAdapter.cameraControllerAdapter.cameraSharedEventFlow.collect(CameraEventCollector(this@MissionController))
        }
    }

    // Follows the flight state of whichever flight executor is current
    private fun listenToFlightStateIndexing() {
        scope.launch {
            // transformLatest drops the previous executor's state flow whenever a new executor is
            // published, so only the current executor's index reaches the mission state.
            productAdapter.flightExecutorFlow.transformLatest { flightExecutor ->
                FlightStateFlatMapLatest()(this, flightExecutor)
            }.collect(FlightStateIndexingCollector(this@MissionController))
        }
    }

    // ----------------------------Handlers----------------------------

    val aglDict: StateFlow<Map<String, MMEArcSecTile>> =
        combine(
            TerrainDataSourceFlow(terrainProfileController.terrainSourceStateFlow).filterNotNull(),
            originLocationFlow.filterNotNull(),
            flightFlow,
            ::aglDict
        ).distinctUntilChanged().stateIn(
            scope = scope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyMap()
        )

    /**
     * combine emits only once each input has a value. aglDict starts as emptyMap, and it updates
     * only after both the terrain source and the origin location are non-null. sample(200) passes
     * at most the latest value every 200 ms, and distinctUntilChanged drops repeats.
     * WhileSubscribed(5000) keeps the upstream running for 5 s after the last subscriber leaves.
     * The value stays null until the first sample.
     */
    val aglTelemetry: StateFlow<Double?> = combine(
        AcLocationFlow(productAdapter.flightControllerAdapter.flightControllerTelemetryFlow),
        missionStateFlow.map { it.usedTerrainDataSource to it.takeOffElevation },
        aglDict,
        { location, pair, map -> aglTelemetry(terrainProfileController, location, pair, map) }
    ).sample(200).distinctUntilChanged().stateIn(
        scope = scope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = null
    )

    /**
     * Current step of the running chain, or null when no chain is running or the last step
     * returned null.
     */
    private var _flightStep: FlightStep? = null
    /**
     * Coroutine that drives the step loop; cancelling it stops the loop at its next suspension
     * point.
     */
    private var _flightStepJob: Job? = null

    /**
     * The cast throws if flightExecutorFlow holds null or a value that is not an
     * MMEFlightExecutor. The method returns as soon as the step loop is launched and does not wait
     * for the flight.
     */
    suspend fun startFlight(): MMEError? {
        Timber.tag("VERSION4").d("MissionController: startFlight()")
        // Clearing the latch lets a stick movement during this flight send RemoteSticksTouched again.
        touchedSticks = false
        val e = (productAdapter.flightExecutorFlow.value as MMEFlightExecutor).startExecutingFlight(scope)
        if (e != null) { // failed to take off because there was an error starting flight
            // The alert gets a fresh random requestId and a single OK button. The take-off failure
            // event is sent only after prompt returns.
            eventGateway.prompt(
                AlertMessageSpec(
                    requestId = UUID.randomUUID().toString(),
                    title = "Flight Take Off Failed",
                    message = "Flight failed to take off:\n\n" + e.message,
                    buttons = listOf(AlertButtonSpec().makeOkButton())
                )
            )
            _flightTakeOffEvents.tryEmit(MMEFlightTakeOffEvent.FlightFailedToTakeOff(error = e))
            // On failure no new step loop is launched. Any step left from before is cancelled, and
            // takeOffDate is left unchanged.
            _flightStep?.cancel()
        } else {
            // Take-off is announced before takeOffDate is stamped, so a collector that reacts to
            // FlightTookOff may still read the old takeOffDate.
            _flightTakeOffEvents.tryEmit(MMEFlightTakeOffEvent.FlightTookOff)
            _missionStateFlow.update {
                it.copy(
                    takeOffDate = Date()
                )
            }
            Timber.tag("VERSION4").d("MissionController: startFlight() successful")
            // Each pass awaits the current step's run() and stores the step it returns.
            // StartFlightStep runs first, and the loop ends when a run() returns null.
            _flightStepJob = scope.launch {
                _flightStep = StartFlightStep(scope, this@MissionController)
                while (_flightStep != null) {
                    _flightStep = _flightStep?.run()
                }
            }
        }
        // Null means the executor reported no error and the step loop is running.
        return e
    }

    suspend fun pauseFlight(): MMEError? {
        val e = (productAdapter.flightExecutorFlow.value as MMEFlightExecutor).pauseExecutingFlight()
        // Paused is always sent and carries the executor's error, or null on success, so
        // collectors must check it.
        _missionEvents.tryEmit(MMEMissionEvent.Paused(e))
        return e
    }

    suspend fun resumeFlight(): MMEError? {
        val e = (productAdapter.flightExecutorFlow.value as MMEFlightExecutor).resumeExecutingFlight()
        // Same as pauseFlight: Resumed is sent whether or not resuming failed.
        _missionEvents.tryEmit(MMEMissionEvent.Resumed(e))
        return e
    }

    fun changeSpeed(newSpeed: Double) {
        // changeSpeedBlock (the changeSpeed extension) supplies the suspend body. The launch is not
        // awaited, so this returns before the speed change completes.
        scope.launch { changeSpeedBlock(newSpeed) } // CoRoutine launch because we need Suspend functionality
    }

    // ---------------- Manual flight ---------------

    internal suspend fun handleFlightModeChanges(
        flightMode: MMEFlightMode) {

        // Only two changes start a new chain. A switch to GO_HOME starts GoHomeFlightStep, and a
        // switch to MANUAL_FLIGHT starts ManualFlightStep. Example: modes X, MANUAL_FLIGHT,
        // MANUAL_FLIGHT, GO_HOME, GO_HOME. The first MANUAL_FLIGHT starts the manual chain, and
        // the second only records the mode. The first GO_HOME starts the go-home chain, and the
        // repeat only records it.
        if (flightMode != MMEFlightMode.GO_HOME || prevFlightMode == MMEFlightMode.GO_HOME) {
            if (flightMode == MMEFlightMode.MANUAL_FLIGHT
                && prevFlightMode != MMEFlightMode.MANUAL_FLIGHT
            ) {
                // we have flipped to manual flight mode:
                // if previous flight was virtual, we must stop it
                when (productAdapter.flightExecutorFlow.value) {
                    is MMEVirtualFlightExecutor -> stopVirtual()
                    else -> {}
                }
            } else {
                // Any other mode, or a repeat of the current one, changes nothing except the
                // recorded mode.
                prevFlightMode = flightMode
                return
            }
            Timber.tag("FATAL").d("MissionController: handleFlightModeChanges: flightMode is Manual")
            // The old loop's job is cancelled and its step is told to stop before a new chain is
            // launched, so two chains do not keep driving steps at once.
            _flightStepJob?.cancel()
            _flightStep?.cancel()
            _flightStepJob = scope.launch {
                _flightStep = ManualFlightStep(scope, this@MissionController)
                while (_flightStep != null) {
                    _flightStep = _flightStep?.run()
                }
            }
            // This early return skips the final assignment below, so the mode is recorded here.
            prevFlightMode = flightMode
            return
        } else {
            // if the old flight was virtual, we must stop it:
            when (productAdapter.flightExecutorFlow.value) {
                is MMEVirtualFlightExecutor -> stopVirtual()
                else -> {}
            }
            // A virtual flight is stopped before the go-home chain starts, so the executor no
            // longer drives the aircraft.
            _flightStepJob?.cancel()
            Timber.tag("FATAL").d("MissionController: handleFlightModeChanges: flightMode is Go Home")
            _flightStep?.cancel()
            _flightStepJob = scope.launch {
                _flightStep = GoHomeFlightStep(scope, this@MissionController)
                while (_flightStep != null) {
                    _flightStep = _flightStep?.run()
                }
            }
        }
        // Reached only from the GO_HOME branch.
        prevFlightMode = flightMode
    }

    /**
     * Stops the executor first, then ends virtual control on the flight controller. If no flight
     * controller is present, only the executor is stopped.
     */
    private suspend fun stopVirtual() {
        Timber.tag("FATAL").d("MissionController: stopExecutingFlight and stop virtual control.")
        (productAdapter.flightExecutorFlow.value as MMEFlightExecutor).stopExecutingFlight()
        val fc = productAdapter.flightControllerAdapter.flightControllerFlow.value
        if (fc != null) {
            fc.stopVirtualControl()
        } else {
            return
        }
    }
}
