/*
 * Drives the flight control side panel by keeping one FlightControlPanelUIState in a state flow
 * that the panel observes, and changing it from two places: button handlers, and eight collectors
 * started in init that watch the lock state, mission type, export readiness and the upload,
 * takeoff and mission-step events. Most handlers first set their button to loading and disabled,
 * then launch work on the shared scope, such as upload, export, takeoff, pause, resume, return
 * home or the simulator. Either the handler's result or a later event sets the button back.
 * Takeoff must pass the subscription checks in confirmServiceLevelAuth before any flight starts.
 * Every coroutine here runs on the injected scope, so it lives exactly as long as that scope.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.viewmodel

import android.app.Application

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAuthCoordinator
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry
import com.pridevan.dronekitlibrary.operation.MMEFlightTakeOffEvent
import com.pridevan.dronekitlibrary.operation.MMEFlightUploadEvent
import com.pridevan.dronekitlibrary.operation.MMEMissionEvent
import com.pridevan.dronekitlibrary.operation.MMEMissionStateStore
import com.pridevan.dronekitlibrary.operation.MMEMissionStepEvent
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUIState
import com.pridevan.mappilotproandroid.activities.newmission.flightlogger.FlightLoggerController
import com.pridevan.mappilotproandroid.activities.newmission.stores.NewMissionUIStore
import com.pridevan.mappilotproandroid.droneadapters.ProductAdapter
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionController
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionUploadProcessor
import com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters.SimulatorTelemetry
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * The StateFlow inputs are used in two ways: collectors in init subscribe to them, and handlers
 * read .value when a button is pressed. A handler therefore acts on the snapshot at the moment of
 * the tap, not on later changes.
 */
class FlightControlPanelController(
    private val appContext: Application,
    private val scope: CoroutineScope,

    private val userSurveyParametersFlow: StateFlow<UserSurveyParameters>,
    private val simulatorTelemetryFlow: StateFlow<SimulatorTelemetry>,
    private val fcTelem: StateFlow<MMEFlightControllerTelemetry>,
    private val missionController: MissionController,
    private val missionUploadProcessor: MissionUploadProcessor,
    private val productAdapter: ProductAdapter,
    private val eventGateway: UIAlertEventGateway,
    private val missionStateStore: MMEMissionStateStore,
    private val flightLoggerController: FlightLoggerController,

    private val routeSpecificationsFlow: StateFlow<RouteSpecifications>,
    private val originLocationFlow: StateFlow<MMELocation?>,
    val uiMissionStateStore: NewMissionUIStore,
    private val droneFlow: StateFlow<MMEDrone>,
    private val isLockedFlow: StateFlow<Boolean>,
    private val newMissionUiState: StateFlow<NewMissionUIState>,
) {
    // A contract with the Composable. Composable observes and sends these actions in.
    private val _uiState = MutableStateFlow(FlightControlPanelUIState())
    /**
     * Only this class writes _uiState, and always through update. Update re-runs its lambda if
     * another coroutine changed the state in between, so each writer's copy only replaces the
     * fields it names.
     */
    val uiState = _uiState.asStateFlow()


    /**
     * Each collector below only touches its own fields through update. Because of that, several
     * collectors and handlers can change the state at the same time without undoing each other's
     * fields.
     */
    init {
        scope.launch {
            // A StateFlow delivers its current value first, so the buttons match the lock state as
            // soon as this starts. For example, isLocked = true gives upload off, export off and
            // Take off shown, and false gives the reverse.
            isLockedFlow.collect { isLocked ->
                _uiState.update { current ->
                    current.copy(showUploadButton = !isLocked, showExportButton = !isLocked, showTakeOffButton = isLocked)
                }
            }
        }

        // Simulator telemetry is paired in only so that a change to it re-runs the update. Only
        // missionType is read, so the Sim button shows for every mission type except PLANNED, and
        // a telemetry change just writes the same value again.
        scope.launch {
            combine(simulatorTelemetryFlow, userSurveyParametersFlow) { simulatorTelemetry, userSurveyParameters ->
                Pair(simulatorTelemetry, userSurveyParameters)
            }.distinctUntilChanged().collect { (_, userSurveyParameters) ->
                _uiState.update { current ->
                    current.copy(showSimButton = (userSurveyParameters.missionType != MMEMissionType.PLANNED))
                }
            }
        }

        // Only the survey parameters decide the outcome. The route specification only makes the
        // block run again when it changes.
        scope.launch {
            combine(routeSpecificationsFlow, userSurveyParametersFlow) { currentMissionUIState, currentUserSurveyParameters ->
                Pair(currentMissionUIState, currentUserSurveyParameters)
            }.distinctUntilChanged().collect { (_, userSurveyParameters) ->
                if (userSurveyParameters.missionType == MMEMissionType.PLANNED) {
                    // These lines set enabled flags, not visibility. A PLANNED mission can still
                    // return home but cannot take off, pause or continue from this panel.
                    _uiState.update { current ->
                        current.copy(
                            takeOffButtonEnabled = false,
                            pauseButtonEnabled   = false,
                            continueButtonEnabled  = false,
                            rthButtonEnabled     = true
                        )
                    }
                }
                else {
                    // Any other mission type only turns Take off back on. Pause, Continue and
                    // Return home keep whatever enabled state they already had.
                    _uiState.update { current ->
                        current.copy(takeOffButtonEnabled = true)
                    }

                }
            }
        }

        // Upload and export can be tapped while the screen is export ready (an export-only camera,
        // or a connected aircraft). A button whose press is still running stays off.
        scope.launch {
            // A button that is still loading stays off even when readiness turns on. For example,
            // isReady = true with uploadButtonLoading = true gives uploadButtonEnabled = false
            // until the upload event collector ends the loading.
            newMissionUiState.map { it.isExportReady }.distinctUntilChanged().collect { isReady ->
                _uiState.update { current ->
                    current.copy(uploadButtonEnabled = isReady && !current.uploadButtonLoading,
                        exportButtonEnabled = isReady && !current.exportButtonLoading)
                }
            }
        }

        // ----------- DRONE ALERT LISTENER -----------
        scope.launch {
            // Every upload event shows the drone alert, whatever it contains. Nothing in this
            // class hides it again. An event that ends an upload or export also stops both
            // buttons loading and turns them back on as the screen's readiness allows.
            missionUploadProcessor.flightUploadEvents.collect { event ->
                val isReady = newMissionUiState.value.isExportReady
                // Readiness is read once per event, before the update.
                // FlightUploadDeniedTerrainForFlat only sets the highlight, so the upload and
                // export buttons stay loading and disabled after it. Every other event resets both
                // buttons.
                _uiState.update { current ->
                    if (event is MMEFlightUploadEvent.FlightUploadDeniedTerrainForFlat) current.copy(highlightErrorButton = true)
                    else current.copy(highlightErrorButton = true, uploadButtonEnabled = isReady, uploadButtonLoading = false,
                        exportButtonEnabled = isReady, exportButtonLoading = false)
                }
            }
        }

        //Handling takeoff section
        scope.launch {
            // This ends the loading that onTakeOffButton starts. The takeoff event is the only
            // place in this class that ends it on a successful start, and that start swaps Take off
            // for Pause and Return home.
            missionStateStore.flightTakeOffEvents.collect { event ->
                _uiState.update { current ->
                    if (event == MMEFlightTakeOffEvent.FlightTookOff) current.copy(takeOffButtonLoading = false,
                        showTakeOffButton = false, showPauseButton = true, showRTHButton = true)
                    else current.copy(takeOffButtonLoading = false)
                }
            }
        }

        scope.launch {
            // Mission events are only logged here. The UI state does not depend on them.
            missionStateStore.missionEvents.collect { event ->
                Timber.tag("MISSION").d("mission event: $event")
            }
        }

        // Take off only comes back when the mission is still locked. For example, with
        // isLockedFlow false at landing, showTakeOffButton becomes false while the three in-flight
        // buttons are hidden anyway.
        scope.launch {
            // A landing (after a return home, or at the mission's end) mirrors the takeoff swap:
            // Pause, Continue and Return home go, and Take off comes back while the mission stays
            // locked for its next flight. Other step events leave the state as it is.
            missionStateStore.missionStepEvents.collect { event ->
                _uiState.update { current ->
                    if (event is MMEMissionStepEvent.TransitionedToLandedStep) current.copy(showTakeOffButton = isLockedFlow.value,
                        takeOffButtonEnabled = true, showPauseButton = false, showContinueButton = false, showRTHButton = false)
                    else current.copy()
                }
            }
        }

    }

    /**
     * Each intent gets its own coroutine, so two intents sent quickly can run at the same time and
     * finish in any order.
     */
    fun onIntent(intent: FlightControlPanelIntent) {

        scope.launch {
            handleIntent(intent)
        }
    }

    /**
     * Toggles the simulator based on the telemetry's simulating flag at the moment of the tap.
     * Stopping needs no confirmation, but starting asks the user first.
     */
    fun onSimButton() {
        scope.launch {
            if (simulatorTelemetryFlow.value.simulating) {
                Timber.tag("SIM").d("FlightControlInfoView: stop simulating")
                // When simulatorFlow holds null, the safe call does nothing and no message is
                // shown.
                productAdapter.simulatorFlow.value?.stop()
            } else {
                // The prompt returns the button the user picked. Only the button with id "cancel"
                // ends the start; OK carries on.
                val userResult = eventGateway.prompt(
                    AlertMessageSpec(
                        requestId = UUID.randomUUID().toString(),
                        title = appContext.resources.getString(R.string.flight_control_start_simulator_title),
                        message = appContext.resources.getString(R.string.flight_control_start_simulator_message),
                        buttons = listOf(
                            AlertButtonSpec("cancel", appContext.resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)),
                            AlertButtonSpec().makeOkButton()
                        ),
                    )
                )

                val btn = when (userResult) {
                    is DialogAlertResult.Button -> userResult
                }
                if (btn.id == "cancel")
                    return@launch

                // The home position is picked in a fixed order: a loaded plan's home replaces the
                // origin location, and the origin is used when no plan is loaded. The aircraft's
                // own location is the fallback only when neither gives a position.
                var homePosition: MMELocation? = originLocationFlow.value

                val currentState = missionStateStore.missionStateFlow.value
                val loadedMissionPlan = currentState.loadedMissionPlan

                // A loaded mission plan provides the home point
                if (loadedMissionPlan != null) {
                    homePosition = loadedMissionPlan.home
                }

                if(homePosition != null) {
                    Timber.tag("SIM").d("start with hp")
                    // The result of start is not read in this branch. In the aircraft-location
                    // branch below, it is only logged.
                    productAdapter.simulatorFlow.value?.start(homePosition)

                } else {

                    val acLocation = fcTelem.value.acLocation
                    // With no plan home, no origin and no aircraft location, the simulator is not
                    // started and the user only sees nothing happen, since the outcome goes to the
                    // log alone.
                    if (acLocation == null) {

                        Timber.tag("SIM").d("no ac and no hp")
                        return@launch
                    }
                    Timber.tag("SIM").d("start with acLoc")
                    val error = productAdapter.simulatorFlow.value?.start(acLocation)
                    Timber.tag("SIM").d("ended with acLoc. error = " + error?.message)
                }
            }
        }
    }

    /**
     * The button turns off and shows loading before the coroutine is launched. A second tap in the
     * meantime therefore meets a disabled button instead of starting a second upload.
     */
    fun onUploadButton() {
        _uiState.update { current ->
            current.copy(uploadButtonEnabled = false, uploadButtonLoading = true)
        }
        // Leaves a breadcrumb in the Crashlytics log, so a later crash report shows that upload
        // was pressed.
        Firebase.crashlytics.log("onUploadButton")

        scope.launch {
            upload()
        }
    }


    /**
     * Every early exit (cancelled login, or a tier that blocks in-air upload) turns the upload
     * button back on. After uploadFlight is called, this method leaves the button disabled; the
     * upload event that ends it turns the button back on.
     */
    suspend fun upload() {
        // A new coordinator is built on every call around the same alert gateway, so any login
        // prompt appears through the panel's normal alert channel.
        val authCoordinator = MMEAuthCoordinator(eventGateway)

        // Ensure the user is logged in
        val loggedIn = authCoordinator.ensureLoggedIn("Map Pilot Pro requires Login information.")
        // A null result ends the upload without calling uploadFlight, so no upload event will come
        // to reset the button. That is why it is reset right here.
        if (loggedIn == null) {
            // User cancelled login; re-enable the upload button
            _uiState.update { current ->
                current.copy(uploadButtonEnabled = true, uploadButtonLoading = false)
            }
        } else {
            // The subscription check only applies while the aircraft reports it is flying. On the
            // ground, the code goes straight to uploadFlight.
            val fcFlying = fcTelem.value.isFlying

            if (fcFlying) {
                val mmeApp = MMEApplication.getInstance()
                // disallow In Air Re-Start, if not allowed by subscription tier
                if (!mmeApp.subscriptionTierManager
                        .doesTierAllow(SubscriptionFeatureType.IN_AIR_RESTART_FEATURE_TYPE)) {
                    // The button is only re-enabled after this prompt returns, so it stays loading
                    // while the refusal alert is on screen.
                    eventGateway.prompt(
                        AlertMessageSpec(
                        requestId = UUID.randomUUID().toString(),
                        title = appContext.resources.getString(R.string.flight_control_on_upload_while_flying_not_allowed_title),
                        message = appContext.resources.getString( R.string.flight_control_on_upload_while_flying_not_allowed_message),
                        buttons = listOf(AlertButtonSpec().makeOkButton()),
                    )
                    )
                    _uiState.update { current ->
                        current.copy(uploadButtonEnabled = true, uploadButtonLoading = false)
                    }
                    return
                }
            }

            // From here on, upload and export share one path: the collector of flightUploadEvents
            // in init is what ends the loading.
            missionUploadProcessor.uploadFlight()
        }
    }

    // *********** Export **********
    fun onExportButton() {
        // Export reuses the upload pipeline below, so its loading is also ended by the upload
        // event collector. The only exception is the unsupported-type branch.
        Firebase.crashlytics.log("onExportButton")
        // Disable the button until user makes a decision
        _uiState.update { current ->
            current.copy(exportButtonEnabled = false, exportButtonLoading = true)
        }
        // The survey parameters come from the current route specification, not from
        // userSurveyParametersFlow.
        val userSurveyParameters = routeSpecificationsFlow.value.userSurveyParameters

        // Export is not supported for spot, sampling, stop-to-image, orbit and vertical missions
        if (userSurveyParameters.missionType == MMEMissionType.SPOT ||
            userSurveyParameters.missionType == MMEMissionType.SAMPLING ||
            userSurveyParameters.stopToImage ||
            userSurveyParameters.missionType == MMEMissionType.ORBIT ||
            userSurveyParameters.missionType == MMEMissionType.VERTICAL) {

            // The branch order decides the name. For example, a SPOT mission with stopToImage set
            // is reported as "Spot Missions", while a GRID mission with stopToImage set is
            // reported as "Stop to Image Missions".
            val mType = when {
                userSurveyParameters.missionType == MMEMissionType.SPOT -> "Spot Missions"
                userSurveyParameters.missionType == MMEMissionType.SAMPLING -> "Sampling Missions"
                userSurveyParameters.stopToImage -> "Stop to Image Missions"
                userSurveyParameters.missionType == MMEMissionType.ORBIT -> "Orbit Missions"
                userSurveyParameters.missionType == MMEMissionType.VERTICAL -> "Vertical Missions"
                else -> ""
            }

            // The mission name is passed as the format argument of the localized error message.
            val spec = AlertMessageSpec(
                requestId = UUID.randomUUID().toString(),
                title = appContext.resources.getString(R.string.export_error_title),
                message = appContext.resources.getString(R.string.export_error_mission_type_error, mType),
                buttons = listOf(AlertButtonSpec().makeOkButton()),
            )
            // The export button is reset only after the user dismisses the alert.
            scope.launch {
                // The alert is shown in its own coroutine, so onExportButton returns at once while
                // the button stays loading until the alert is dismissed.
                eventGateway.prompt(spec)
                _uiState.update { current ->
                    current.copy(exportButtonEnabled = newMissionUiState.value.isExportReady, exportButtonLoading = false)
                }
            }

        } else {
            scope.launch {
                // Export starts through the same uploadFlight call as upload. The result arrives
                // as a flight upload event handled in init.
                missionUploadProcessor.uploadFlight()
            }
        }
    }

    // *********** Take-off button pressed to start the mission
    suspend fun onTakeOffButton() {
        // This is a suspend function, so the caller must run it in a coroutine.
        // confirmServiceLevelAuth can wait on one or more subscription alerts before it returns.
        Timber.tag("VERSION4").d("FlightControlPanelController.onTakeOffButton()")

        // Disable the button immediately
        _uiState.update { current ->
            current.copy(
                showTakeOffButton = true,
                takeOffButtonLoading = true,
                takeOffButtonEnabled = false,
                showUploadButton = false,
                showPauseButton = false,
                showContinueButton = false,
                showRTHButton = false
            )
        }

        // A false result means an alert blocked the flight. True means the configuration is
        // allowed, was newly unlocked, or is running in the simulator.
        val serviceLevelAuthConfirmed = confirmServiceLevelAuth()
        if (serviceLevelAuthConfirmed) {
            // The flight is started in a separate coroutine, so this method returns before
            // startFlight finishes. The loading is ended by the takeoff event collector in init,
            // not here.
            scope.launch {
                // If the aircraft is already airborne, the start becomes an in-air restart in a
                // fixed order. First the stop event is emitted and the current flight log is
                // closed, then the restart event is emitted and the flight is started.
                if (!fcTelem.value.isFlying) {
                    missionController.startFlight()
                } else {
                    missionStateStore.tryEmitMissionEvent(MMEMissionEvent.StoppedForInAirRestart)
                    flightLoggerController.stopLog(true)
                    missionStateStore.tryEmitMissionEvent(MMEMissionEvent.RestartedForInAirRestart)
                    missionController.startFlight()
                }
            }
        } else {
            Timber.tag("VERSION4")
                .d("FlightControlPanelController.onTakeOffButton() unable to confirmServiceLevelAuth() ...")
            // Resets Take off to enabled and not loading, so the user can try again after
            // dismissing the alert.
            takeOffCancelled()
        }
    }

    /// This method checks whether the current mission configuration is allowed as per subscriptionTier
    private suspend fun confirmServiceLevelAuth(): Boolean {
        // The mission state and route values are read once at the start, and the checks below all
        // use that snapshot. The checks run in a fixed order: drone, camera, linear, grid,
        // stop-to-image, the three terrain sources, spot, and then the virtual-control rules. The
        // first failing check decides the result. If the user unlocks the feature
        // (NewlyAvailable), the method returns true at once and the later checks are not run.
        val currentState = missionStateStore.missionStateFlow.value

        // Check mission state, persisted and user selected survey parameter and decide whether to continue the flight
        val droneInfo = droneFlow.value
        val camera = routeSpecificationsFlow.value.userSurveyParameters.camera
        val missionType: MMEMissionType = routeSpecificationsFlow.value.userSurveyParameters.missionType
        val isVictoryLap = routeSpecificationsFlow.value.userSurveyParameters.isVictoryLap
        val stopToImage = routeSpecificationsFlow.value.userSurveyParameters.stopToImage
        val activeConnectSetting = routeSpecificationsFlow.value.userSurveyParameters.isActiveConnect

        // A running simulation skips every subscription check and returns true.
        val condition1 = simulatorTelemetryFlow.value.simulating

        if (condition1) {
            return true
        }

        // This title is only used by the final alert at the end of the method. Every earlier exit
        // shows the mismatch manager's own alert instead.
        val alertTitle = appContext.resources.getString(R.string.flight_control_on_takeoff_feature_in_preview_title)

        // Depends on the selected camera and the stored user defaults. It feeds both the spot and
        // sampling incompatibility messages and the active-connect branch below.
        val shouldFlightExecutorBeVirtuallyController =
            MMECameraUtilities.shouldFlightExecutorBeVirtuallyController(camera,
                MMEUserDefaults.getInstance()
            )

        // The !! on associatedFeature follows the null check done by droineFeatureIsPresent
        // earlier in the same condition.
        if (droineFeatureIsPresent(droneInfo) && !MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(droneInfo.associatedFeature!!.type)) {
            val subscriptionResult = ServiceLevelMismatchAlertManager(
                appContext,
                droneInfo.associatedFeature!!.type,
                MapPilotBuildDate.appVersion
            ).showServiceLevelMismatchAlert(true, eventGateway)

            // Only NewlyAvailable lets the flight go on. Any other mismatch result blocks takeoff.
            if (subscriptionResult == ServiceLevelMismatchResult.NewlyAvailable.INSTANCE)
                return true
            else {
                Timber.tag("VERISON4")
                    .d("FlightControlPanelController confirmServiceLevelAuth is FALSE")
                return false
            }
        }

        // Same rule as for the drone, applied to the feature tied to the selected camera.
        if (camera.associatedFeature != null && !MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(camera.associatedFeature!!.type)) {
            val subscriptionResult = ServiceLevelMismatchAlertManager(
                appContext,
                camera.associatedFeature!!.type,
                MapPilotBuildDate.appVersion
            ).showServiceLevelMismatchAlert(true, eventGateway)
            if (subscriptionResult == ServiceLevelMismatchResult.NewlyAvailable.INSTANCE)
                return true
            else {
                Timber.tag("VERISON4")
                    .d("FlightControlPanelController confirmServiceLevelAuth is FALSE")
                return false
            }
        }

        // Disallow linear mission
        if(missionType == MMEMissionType.LINEAR && !MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE)) {
            val featureType = SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE
            val subscriptionResult = ServiceLevelMismatchAlertManager(appContext, featureType, MapPilotBuildDate.appVersion).showServiceLevelMismatchAlert(true, eventGateway)

            if (subscriptionResult == ServiceLevelMismatchResult.NewlyAvailable.INSTANCE)
                return true
            else {
                Timber.tag("VERISON4").d("FlightControlPanelController confirmServiceLevelAuth is FALSE")
                return false
            }
        }

        // Disallow grid mission
        if (missionType == MMEMissionType.GRID && !MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.GRID_MISSION_FEATURE_TYPE)) {
            val featureType = SubscriptionFeatureType.GRID_MISSION_FEATURE_TYPE
            val subscriptionResult = ServiceLevelMismatchAlertManager(appContext, featureType, MapPilotBuildDate.appVersion).showServiceLevelMismatchAlert(true,eventGateway)
            if (subscriptionResult == ServiceLevelMismatchResult.NewlyAvailable.INSTANCE)
                return true
            else {
                Timber.tag("VERISON4").d("FlightControlPanelController confirmServiceLevelAuth is FALSE")
                return false
            }
        }

        // Applies to any mission type with stop-to-image set.
        if (stopToImage && !MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(
                SubscriptionFeatureType.STOP_TO_IMAGE_FEATURE_TYPE)) {
            val featureType = SubscriptionFeatureType.STOP_TO_IMAGE_FEATURE_TYPE
            val subscriptionResult = ServiceLevelMismatchAlertManager(appContext, featureType, MapPilotBuildDate.appVersion).showServiceLevelMismatchAlert(true,eventGateway)

            if (subscriptionResult == ServiceLevelMismatchResult.NewlyAvailable.INSTANCE)
                return true
            else {
                Timber.tag("VERISON4").d("FlightControlPanelController confirmServiceLevelAuth is FALSE")
                return false
            }
        }

        // Each of the three terrain checks needs the plan to be terrain adjusted and its data
        // source to match that check's feature type. At most one of them can apply. For example, a
        // plan adjusted with the PRO source on a tier without PRO only triggers the PRO alert.
        if (currentState.isTerrainAdjusted && currentState.usedTerrainDataSource?.featureType == SubscriptionFeatureType.TERRAIN_AWARE_FEATURE_TYPE &&
            !MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.TERRAIN_AWARE_FEATURE_TYPE)) {

            val featureType = SubscriptionFeatureType.TERRAIN_AWARE_FEATURE_TYPE

            val subscriptionResult = ServiceLevelMismatchAlertManager(appContext, featureType, MapPilotBuildDate.appVersion).showServiceLevelMismatchAlert(true,eventGateway)

            if (subscriptionResult == ServiceLevelMismatchResult.NewlyAvailable.INSTANCE)
                return true
            else {
                Timber.tag("VERISON4").d("FlightControlPanelController confirmServiceLevelAuth is FALSE")
                return false
            }

        }

        // Same rule as above for the PRO terrain source.
        if (currentState.isTerrainAdjusted && currentState.usedTerrainDataSource?.featureType == SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE &&
            !MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE)) {

            val featureType = SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE

            val subscriptionResult = ServiceLevelMismatchAlertManager(appContext, featureType, MapPilotBuildDate.appVersion).showServiceLevelMismatchAlert(true,eventGateway)

            if (subscriptionResult == ServiceLevelMismatchResult.NewlyAvailable.INSTANCE)
                return true
            else {
                Timber.tag("VERISON4").d("FlightControlPanelController confirmServiceLevelAuth is FALSE")
                return false
            }

        }

        // Same rule as above for the ELITE terrain source.
        if (currentState.isTerrainAdjusted && currentState.usedTerrainDataSource?.featureType == SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE &&
            !MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE)) {

            val featureType = SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE

            val subscriptionResult = ServiceLevelMismatchAlertManager(appContext, featureType, MapPilotBuildDate.appVersion).showServiceLevelMismatchAlert(true,eventGateway)

            if (subscriptionResult == ServiceLevelMismatchResult.NewlyAvailable.INSTANCE)
                return true
            else {
                Timber.tag("VERISON4").d("FlightControlPanelController confirmServiceLevelAuth is FALSE")
                return false
            }

        }

        // This check runs before the virtual-control rules below, so an unlicensed SPOT mission
        // gets the subscription alert, not the incompatibility message.
        if (missionType == MMEMissionType.SPOT   &&   !MMEApplication.getInstance().subscriptionTierManager.doesTierAllow (SubscriptionFeatureType.SPOT_CHECK_MISSION_FEATURE_TYPE)) {
            val featureType = SubscriptionFeatureType.SPOT_CHECK_MISSION_FEATURE_TYPE
            val subscriptionResult = ServiceLevelMismatchAlertManager(appContext, featureType, MapPilotBuildDate.appVersion).showServiceLevelMismatchAlert(true, eventGateway)
            if (subscriptionResult == ServiceLevelMismatchResult.NewlyAvailable.INSTANCE)
                return true
            else {
                Timber.tag("VERISON4").d("FlightControlPanelController confirmServiceLevelAuth is FALSE")
                return false
            }
        }

        // SPOT and SAMPLING missions on a virtual controller always end in the not-compatible
        // alert and a false result. Any other mission with active connect on, or with no virtual
        // controller, checks victory lap and virtual control, then returns true. A virtual
        // controller without active connect gets the connectionless alert. For example, GRID with
        // virtual true and active connect false leads to that alert and false.
        val message = if (missionType == MMEMissionType.SPOT && shouldFlightExecutorBeVirtuallyController) {
            appContext.resources.getString(R.string.flight_control_on_takeoff_feature_not_compatible_with_virtual_message, "Spot Check Mission")
        } else if (missionType == MMEMissionType.SAMPLING && shouldFlightExecutorBeVirtuallyController) {
            appContext.resources.getString(R.string.flight_control_on_takeoff_feature_not_compatible_with_virtual_message, "Sampling Mission")
        } else {
            if (activeConnectSetting || !shouldFlightExecutorBeVirtuallyController) {
                if (isVictoryLap && !MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.VICTORY_LAP_FEATURE_TYPE)) {
                    val featureType = SubscriptionFeatureType.VICTORY_LAP_FEATURE_TYPE
                    val subscriptionResult = ServiceLevelMismatchAlertManager(appContext, featureType, MapPilotBuildDate.appVersion).showServiceLevelMismatchAlert(true, eventGateway)
                    if (subscriptionResult == ServiceLevelMismatchResult.NewlyAvailable.INSTANCE)
                        return true
                    else {
                        // Declining the upgrade stores false under "victoryLapSetting" in user
                        // defaults. The route's isVictoryLap used in this call is not changed.
                        MMEUserDefaults.getInstance().setBoolValue(false, "victoryLapSetting")
                        Timber.tag("VERISON4").d("FlightControlPanelController confirmServiceLevelAuth is FALSE")
                        return false
                    }
                }
                // Reached only when active connect is on or no virtual controller is used. The
                // virtual-control feature is only checked in the first case.
                if (shouldFlightExecutorBeVirtuallyController && !MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.VIRTUAL_CONTROL_FEATURE_TYPE)) {
                    val featureType = SubscriptionFeatureType.VIRTUAL_CONTROL_FEATURE_TYPE
                    val subscriptionResult = ServiceLevelMismatchAlertManager(appContext, featureType, MapPilotBuildDate.appVersion).showServiceLevelMismatchAlert(true,eventGateway)
                    if (subscriptionResult == ServiceLevelMismatchResult.NewlyAvailable.INSTANCE)
                        return true
                    else {
                        Timber.tag("VERISON4").d("FlightControlPanelController confirmServiceLevelAuth is FALSE")
                        return false
                    }
                }

                // Every check passed, so takeoff may go ahead without any alert.
                return true
            } else {
                appContext.resources.getString(R.string.connectionless_disabled_alert_virtual_message)
            }
        }
        // This alert sets no requestId or buttons, so it relies on AlertMessageSpec's defaults for
        // both.
        eventGateway.prompt(
            AlertMessageSpec(
                title = alertTitle,
                message = message,
            )
        )
        Timber.tag("VERISON4").d("FlightControlPanelController confirmServiceLevelAuth is FALSE")
        // Reached only after the incompatibility or connectionless alert. Those cases always block
        // takeoff.
        return false
    }

    /**
     * True when the drone model carries a subscription feature that confirmServiceLevelAuth must
     * check.
     */
    private fun droineFeatureIsPresent(droneInfo: MMEDrone): Boolean = droneInfo.associatedFeature != null

    // Function to call when the take-off flow gets cancelled either inside the app or from the popup
    private fun takeOffCancelled() {
        // Enable takeoff button
        // And dismiss the popup
        _uiState.update { current ->
            current.copy(
                showTakeOffButton = true,
                takeOffButtonLoading = false,
                takeOffButtonEnabled = true,
                showUploadButton = false,
                showPauseButton = false,
                showContinueButton = false,
                showRTHButton = false
            )
        }
    }

    /**
     * Pause keeps showing while its request runs. On success, Continue replaces it. On error,
     * Pause is enabled again so the user can retry. The error is not shown to the user.
     */
    fun onPauseButton() {
        _uiState.update { current ->
            current.copy(
                showPauseButton = true,
                pauseButtonLoading = true,
                pauseButtonEnabled = false,
                showContinueButton = false
            )
        }

        // Runs the pause request off the caller, so the tap returns at once and the loading state
        // covers the wait.
        scope.launch {
            val error = missionController.pauseFlight()

            // NOTE: we're overloading/ignoring the error - need some sort of general error handling here
            if(error == null) {
                // On success, Pause is hidden and Continue appears, enabled and not loading, ready
                // to resume the mission.
                _uiState.update { state ->
                    state.copy(
                        showPauseButton = false,
                        pauseButtonLoading = false,
                        showContinueButton = true,
                        continueButtonLoading = false,
                        continueButtonEnabled = true
                    )
                }
            } else {
                // On error, Pause stays visible and enabled so it can be pressed again, while
                // Continue stays hidden.
                _uiState.update { state ->
                    state.copy(
                        showPauseButton = true,
                        pauseButtonLoading = false,
                        pauseButtonEnabled = true,
                        showContinueButton = false
                    )
                }
            }

        }
    }

    // The function gets called after the resume button pressed,
    fun onResumeButton() {
        // Mirrors onPauseButton. Continue shows loading during the request, success brings Pause
        // back, and an error leaves Continue enabled for another try.
        _uiState.update { current ->
            current.copy(
                showPauseButton = false,
                showContinueButton = true,
                continueButtonLoading = true,
                continueButtonEnabled = false
            )
        }

        // The resume request runs in its own coroutine, and its error only picks which of the two
        // states below is set.
        scope.launch {
            val error = missionController.resumeFlight()

            // NOTE: we're overloading/ignoring the error - need some sort of general error handling here
            if(error == null) {
                // On success, Pause returns enabled and Continue is hidden with its loading
                // cleared.
                _uiState.update { state ->
                    state.copy(
                        showPauseButton = true,
                        pauseButtonEnabled = true,
                        showContinueButton = false,
                        continueButtonLoading = false,
                        continueButtonEnabled = true
                    )
                }
            } else {
                // On error, Continue stays visible and enabled with loading cleared, so the user
                // can try resuming again.
                _uiState.update { state ->
                    state.copy(
                        showPauseButton = false,
                        showContinueButton = true,
                        continueButtonLoading = false,
                        continueButtonEnabled = true
                    )
                }
            }
        }
    }

    /**
     * Return home asks for confirmation first. The button stays loading and disabled from the tap
     * until the dialog is answered or the go-home request returns.
     */
    fun onReturnHomeButton() {
        _uiState.update { current ->
            current.copy(rthButtonLoading = true, rthButtonEnabled = false)
        }
        scope.launch {
            // The random value is used as the alert's request id, not as its visible title.
            val title = UUID.randomUUID().toString()

            val info = eventGateway.prompt(
                AlertMessageSpec(
                    requestId = title,
                    title = appContext.resources.getString(R.string.flight_control_on_rth_title),
                    message = appContext.resources.getString(R.string.flight_control_on_rth_message),
                    buttons = listOf(
                        AlertButtonSpec("no", appContext.resources.getString(com.pridevan.dronekitlibrary.R.string.noButtonTitle)),
                        AlertButtonSpec().makeOkButton(),
                    ),
                )
            )

            // Only the button with id "no" cancels. OK starts the return home.
            val choice = when (info) {
                is DialogAlertResult.Button -> info.id
            }
            if (choice == "no") {
                _uiState.update { current -> current.copy(rthButtonEnabled = true, rthButtonLoading = false) }
                return@launch
            }

            // The button is re-enabled whether or not the call failed. Hiding Pause, Continue and
            // Return home is left to the landed-step collector in init.
            val error = productAdapter.flightControllerAdapter.startGoHome()
            _uiState.update { current -> current.copy(rthButtonEnabled = true, rthButtonLoading = false) }

            // A failure is shown with the error's own message under the return-home title. A
            // success shows no alert here.
            if (error != null) {
                eventGateway.prompt(
                    AlertMessageSpec(
                        requestId = UUID.randomUUID().toString(),
                        title = appContext.resources.getString(R.string.flight_control_on_rth_title),
                        message = error.message,
                        buttons = listOf(AlertButtonSpec().makeOkButton()),
                    )
                )
            }
        }
    }
}
