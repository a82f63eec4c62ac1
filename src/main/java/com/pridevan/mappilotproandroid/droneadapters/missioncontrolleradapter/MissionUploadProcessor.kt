/*
 * Runs one mission upload from start to finish and reports each outcome as an MMEFlightUploadEvent
 * on flightUploadEvents. uploadFlight is the entry point. It records the take-off point, checks
 * the stored route progress and abandonment points, asks for a terrain choice, runs the pre-flight
 * state chain, builds a flight, and then either exports it or sends it to the product's flight
 * executor behind a cancellable progress alert. The check helpers report failure through
 * isRouteCheckFailed, and reset() reports failure through prefFlightInError. uploadFlight reads
 * both flags right after the calls that can set them, so each flag is cleared before its check
 * runs.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.operation.MMEFlightExecutor
import com.pridevan.dronekitlibrary.operation.MMEFlightUploadEvent
import com.pridevan.dronekitlibrary.operation.MMEMissionStateStore
import com.pridevan.dronekitlibrary.surveyparameters.MissionEstimates
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersStore
import com.pridevan.dronekitlibrary.terrainaware.ElevationInformationReturn
import com.pridevan.dronekitlibrary.terrainaware.ElevationManager
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.FlightLoggerFunnel
import com.pridevan.mappilotproandroid.activities.newmission.IsLockedStore
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUIAlertEventGateway
import com.pridevan.mappilotproandroid.activities.newmission.TerrainAdjustedPermission
import com.pridevan.mappilotproandroid.activities.newmission.terrainaware.TerrainProfileController
import com.pridevan.mappilotproandroid.droneadapters.ProductAdapter
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.exporting.FlightExportCoordinator
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.PreFlightState
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.preflightstates.GoHomeHeightCheckTerrainPFState
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.preflightstatemachine.preflightstates.GridOverlapCheckPFState
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import timber.log.Timber
import java.util.UUID

/**
 * Holds the flows and stores that one upload reads from and writes to. Most inputs are read as a
 * snapshot through .value at the moment they are needed, so a later change to a flow is not seen
 * by steps that already ran.
 */
class MissionUploadProcessor(
    val scope: CoroutineScope,
    val flightFlowStore: FlightFlowStore,
    val originLocationFlow: StateFlow<MMELocation?>,
    val aglDictFlow: StateFlow<Map<String, MMEArcSecTile>>,
    val terrainProfileController: TerrainProfileController,
    val missionStateStore: MMEMissionStateStore,
    val routeSpecificationsFlow: StateFlow<RouteSpecifications>,
    val eventGateway: UIAlertEventGateway,
    val lockedStore: IsLockedStore,
    val newMissionEventGateway: NewMissionUIAlertEventGateway,
    val terrainAdjustedPermission: TerrainAdjustedPermission,
    val productAdapter: ProductAdapter,
    val flightLoggerFunnel: FlightLoggerFunnel,
    val userSurveyParametersStore: UserSurveyParametersStore,
    val missionEstimatesFlow: StateFlow<MissionEstimates>,
) {

    /**
     * Current step of the pre-flight chain. It is public and the processor passes itself to the
     * states it builds, so the states can read and change it. It ends as null after
     * startPreFlightSequence returns.
     */
    var preFlightState: PreFlightState? = null

    /**
     * Collector coroutine for upload progress. It is cancelled before a new one is launched and
     * again once the upload settles.
     */
    private var uploadJob: Job? = null
    /**
     * Coroutine that waits on the progress alert's buttons. It is replaced on each upload and
     * cancelled when the upload settles.
     */
    private var uploadAlertJob: Job? = null
    /**
     * Set by checkRouteStartingIndexes and checkRouteWithAP when the route is already fully flown.
     * uploadFlight clears it before those checks and stops as soon as it is true.
     */
    private var isRouteCheckFailed: Boolean = false

    /**
     * Replay 0 with an extra buffer of 64 means late subscribers get no past events. With no
     * subscribers, emit drops the value. With subscribers, emit suspends only once 64 events are
     * waiting undelivered.
     */
    private var _flightUploadEvents = MutableSharedFlow<MMEFlightUploadEvent>(0, 64)
    val flightUploadEvents: SharedFlow<MMEFlightUploadEvent> = _flightUploadEvents.asSharedFlow()

    /**
     * Each return path emits exactly one terminal event, except the path where the no-terrain
     * alert is declined, where showUploadWithoutTerrainAlert has already emitted it.
     */
    suspend fun uploadFlight() {

        // Clears any previously stored flight first, so a failed or cancelled attempt leaves no
        // flight behind. A new flight is stored only at the success branch below.
        flightFlowStore.setFlightFlow(null)

        val originLocation = originLocationFlow.value
        if (originLocation == null) {
            _flightUploadEvents.emit(MMEFlightUploadEvent.FlightFailedToUpload(
                MMEError(MMEErrorCode.BUILD_ERROR, "No origin location available")))
            return
        }

        // Runs before the route checks, so take-off location and elevation are in the mission
        // state for the later steps. A failed elevation lookup leaves the earlier values in place.
        establishTakeOffInformation(originLocation)

        // Must be cleared here because both checks only ever set it to true.
        isRouteCheckFailed = false
        checkRouteStartingIndexes()
        if (isRouteCheckFailed) return

        checkRouteWithAP()
        if (isRouteCheckFailed) return

        // TERRAIN CHECK

        val terrainChoice = showTerrainUploadAlert()

        // CANCEL

        if ( terrainChoice == null ) {
            _flightUploadEvents.emit(MMEFlightUploadEvent.FlightFailedToUpload(MMEError(
                MMEErrorCode.BUILD_ERROR,
                "User Cancelled upload at Terrain option." )))
            return
        }

        lockedStore.updateIsLocked(true)

        // Stores the yes or no terrain choice and records which terrain source was selected only
        // when the answer was yes. Otherwise the source is cleared to null.
        missionStateStore.updateMissionStateFlow { it.copy(
            isTerrainAdjusted =  terrainChoice,
            usedTerrainDataSource = if (terrainChoice == true)
                terrainProfileController.terrainSourceStateFlow.value.selectedTerrainDataSource
            else null ) }
        // From here on, every exit path below calls stopLoading.
        eventGateway.startLoading("Generating Flight...")

        // Pre Flight Sequence

        val preFlightError = startPreFlightSequence()
        if ( preFlightError != null) {
            eventGateway.stopLoading()
            _flightUploadEvents.emit(MMEFlightUploadEvent.FlightFailedToUpload(preFlightError))
            return
        }

        Timber.tag("TESTINGSPEED").d("MissionUploadProcessor: uploadFlight(): surveySpeed = ${routeSpecificationsFlow.value.surveySpeed}, flightNumber = ${missionStateStore.missionStateFlow.value.flightNumber}")

        // The origin location fills both of the first two arguments. The route specification is
        // the snapshot current at this moment.
        val flightGeneratorFactory = FlightGeneratorFactory(
            originLocation,
            originLocation,
            routeSpecificationsFlow.value,
            missionStateStore,
            terrainProfileController,
            newMissionEventGateway,
            terrainAdjustedPermission
        )

        val flight = flightGeneratorFactory.generateFlight()

        if (flight == null) {
            eventGateway.stopLoading()
            _flightUploadEvents.emit(MMEFlightUploadEvent.FlightFailedToUpload(MMEError(MMEErrorCode.BUILD_ERROR, "No flight generated")))
            return
        }

        // The mission state was set to the terrain choice above. If it now reads differently after
        // the pre-flight chain and flight generation, something in between turned terrain
        // adjustment off, and the user is asked whether to go on without it.
        if (terrainChoice == true) {
            if (terrainChoice != missionStateStore.missionStateFlow.value.isTerrainAdjusted) {

                val isContinueUpload = showUploadWithoutTerrainAlert()
                if (!isContinueUpload) {
                    eventGateway.stopLoading()
                    return
                }
            } else {

                // When terrain adjustment held, this one state is run directly against the
                // generated flight, and the value its go() returns is not used.
                GoHomeHeightCheckTerrainPFState(this, flight).go()
            }
        }

        // EXPORT ONLY

        if (routeSpecificationsFlow.value.userSurveyParameters.camera.exportOnly) {

            val flightExportCoordinator = FlightExportCoordinator(newMissionEventGateway, flight)
            flightExportCoordinator.exportToFolderCoordination()
            _flightUploadEvents.emit(MMEFlightUploadEvent.FlightExportFinished)
            eventGateway.stopLoading()
            return
        }

        // UPLOAD WITH PRODUCT

        val uploadAlertSpecs = listOf(
            AlertButtonSpec().makeCancelButton(),
        )

        // The message starts at "0%". The alert is marked required, and it is removed explicitly
        // through dismissSpec once the upload settles.
        val uploadAlertSpec = AlertMessageSpec(
            title = "Uploading Mission",
            message = "0%",
            buttons = uploadAlertSpecs,
            required = true
        )

        // Completed only by the alert's cancel button. It is the second branch of the select
        // below.
        val deferredCancel = CompletableDeferred<Unit>()

        uploadAlertJob?.cancel()
        uploadAlertJob = scope.launch {
            // Only a button result with id "cancel" counts. The isCompleted guard keeps a second
            // completion from happening.
            when (val result = eventGateway.prompt(uploadAlertSpec)) {
                is DialogAlertResult.Button -> {
                    if (result.id == "cancel" && !deferredCancel.isCompleted) {
                        deferredCancel.complete(Unit)
                    }
                }
            }
        }

        uploadJob?.cancel()
        uploadJob = scope.launch {
            // The cast throws if the executor flow holds null or a different type. This happens
            // inside the launched coroutine, not in uploadFlight itself. Each emitted upload state
            // goes to an UploadProgressCollector that is given this processor and the progress
            // alert spec.
            val flow = (productAdapter.flightExecutorFlow.value as MMEFlightExecutor).flightUploadStateFlow
            flow
                .collect(UploadProgressCollector(this@MissionUploadProcessor, uploadAlertSpec))
        }

        Timber.tag("VERSION4").d("MissionUploadProcessor: uploadFlight() uploading to flight executor ${productAdapter.flightExecutorFlow.value}")
        // Runs in the shared scope, so cancelling it from the select ends the upload without
        // cancelling uploadFlight's own coroutine.
        val deferredUploadFlight: Deferred<MMEError?> = scope.async {
            val flightExecutor = productAdapter.flightExecutorFlow.value as MMEFlightExecutor
            flightExecutor.uploadFlightToExecutor( flight, scope )
        }
        // Takes whichever finishes first. Either the upload finishes and yields its error or null,
        // or the user cancels, which cancels the upload and yields null.
        val uploadFlightError = try {
            select<MMEError?> {
                deferredUploadFlight.onAwait{
                    it
                }
                deferredCancel.onAwait{
                    deferredUploadFlight.cancel()
                    null
                }
            }
        } finally {
            uploadJob?.cancel()
            eventGateway.dismissSpec(uploadAlertSpec)
            uploadAlertJob?.cancel()
        }

        // Must be checked before the error. A cancel also yields null, the same value as a
        // successful upload. For example, if the user taps cancel, uploadFlightError is null, and
        // without this check the flow would fall into the success branch and store the flight.
        if (deferredCancel.isCompleted) {

            eventGateway.stopLoading()
            _flightUploadEvents.emit(MMEFlightUploadEvent.FlightUploadCancelled)

        } else if (uploadFlightError != null) {
            Timber.tag("VERSION4").d("MissionUploadProcessor: there was an error from the flight executor")
            eventGateway.stopLoading()
            _flightUploadEvents.emit(MMEFlightUploadEvent.FlightFailedToUpload(uploadFlightError))

        } else {

            Timber.tag("VERSION4").d("MissionUploadProcessor: moving onto setFlightFlow()")
            // The flight is stored only here, after the executor reports no error.
            flightFlowStore.setFlightFlow(flight)
            eventGateway.stopLoading()

            _flightUploadEvents.emit(MMEFlightUploadEvent.FlightUploaded(
                flight = flight,
                isTerrainAdjusted = missionStateStore.missionStateFlow.value.isTerrainAdjusted
            ))

            // After the success event is emitted, a plain informational alert is shown and
            // awaited, so uploadFlight returns only after the user dismisses it.
            val alertTitle = MMEApplication.instance.resources.getString(R.string.postpfstate_path_verification_title)
            val infoMessage = MMEApplication.instance.resources.getString(R.string.postpfstate_path_verification_message)
            val alertSpec = AlertMessageSpec(title = alertTitle, message = infoMessage)
            eventGateway.prompt(alertSpec)
        }
    }

    /**
     * Returns true and emits FlightUploadDeniedTerrainForFlat only when the button id is
     * "continue". Any other button returns false and emits FlightExportFinished for export-only
     * cameras, or FlightUploadCancelled otherwise. The caller then only stops loading.
     */
    private suspend fun showUploadWithoutTerrainAlert(): Boolean {

        val uploadWithoutTerrainAlertTitle =
            MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.terrain_continue_to_upload_alert_title)
        val uploadWithoutTerrainAlertBody =
            MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.terrain_continue_to_upload_alert_message)
        val no =
            MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.noButtonTitle)
        val continueString =
            MMEApplication.instance.resources.getString(R.string.continueButtonTitle)
        val buttonSpecs = listOf(
            AlertButtonSpec(id = "no", title = no),
            AlertButtonSpec(id = "continue", title = continueString)
        ).toList()
        val uploadWithoutTerrainAlert =
            AlertMessageSpec(
                title = uploadWithoutTerrainAlertTitle,
                message = uploadWithoutTerrainAlertBody,
                buttons = buttonSpecs
            )
        when (val result = eventGateway.prompt(uploadWithoutTerrainAlert)) {
            is DialogAlertResult.Button -> {
                if (result.id == "continue") {

                    Firebase.crashlytics.log("continued upload without TA")

                    _flightUploadEvents.emit(MMEFlightUploadEvent.FlightUploadDeniedTerrainForFlat)
                    return true

                } else {

                    Firebase.crashlytics.log("denied continuing upload without TA")

                    // Reads exportOnly from usedCamera, while uploadFlight reads it from
                    // userSurveyParameters.camera.
                    if (routeSpecificationsFlow.value.usedCamera.exportOnly) _flightUploadEvents.emit(
                        MMEFlightUploadEvent.FlightExportFinished) else
                            _flightUploadEvents.emit(MMEFlightUploadEvent.FlightUploadCancelled)
                    return false
                }
            }
        }
    }

    /**
     * Looks up the ground elevation at the origin in the current elevation tile dictionary, using
     * the selected terrain source. Location and elevation are written together only when the
     * lookup returns no error.
     */
    private fun establishTakeOffInformation(originLocation: MMELocation) {

        val response: ElevationInformationReturn = ElevationManager()
            .findElevationFromDictAtLoc(
                originLocation,
                aglDictFlow.value,
                terrainProfileController.terrainSourceStateFlow.value.selectedTerrainDataSource)
        if (response.error == null) {
            missionStateStore.updateMissionStateFlow { it.copy(
                takeOffLoc = originLocation,
                takeOffElevation = response.elevation) }
        }
    }

    /**
     * Handles a route already flown to its end and a pending temporary abandonment point. On a
     * finished route it stops the upload. Otherwise it either resumes from the temporary point or
     * falls back to the restart notice.
     */
    private suspend fun checkRouteWithAP() {

        // MISSION COMPLETE CHECK

        val missionState = missionStateStore.missionStateFlow.value

        // The route counts as finished when the target index is at or past the last position and
        // no victory lap is set. For example, with 120 route locations an index of 120 is
        // finished, and an index of 119 is not.
        if (missionState.targetRouteLocationIndex >= routeSpecificationsFlow.value.route.size &&
            !routeSpecificationsFlow.value.userSurveyParameters.isVictoryLap) {

            // Progress is reset before the alert, so the next upload starts from the first
            // location with no image points.
            missionStateStore.updateMissionStateFlow { it.copy(
                targetRouteLocationIndex = 0,
                imagePointLocations = emptyList()
            ) }

            val uploadAbandonmentLocationAlertMessageTitle = MMEApplication.instance.resources.getString(R.string.makewaypointpfstate_mapping_is_already_complete_title)
            val uploadAbandonmentLocationAlertMessageBody = MMEApplication.instance.resources.getString(R.string.makewaypointpfstate_mapping_is_already_complete_message)
            val buttonSpecs = listOf(AlertButtonSpec().makeOkButton())
            val uploadAbandonmentLocationAlert = AlertMessageSpec(
                requestId = UUID.randomUUID().toString(),
                title = uploadAbandonmentLocationAlertMessageTitle,
                message = uploadAbandonmentLocationAlertMessageBody,
                buttons = buttonSpecs)
            when (val result = eventGateway.prompt(uploadAbandonmentLocationAlert)) {
                is DialogAlertResult.Button -> {

                    // The failure flag and event are set only inside the button branch, after the
                    // user acknowledges the alert.
                    isRouteCheckFailed = true
                    _flightUploadEvents.emit(MMEFlightUploadEvent.FlightFailedToUpload(MMEError(MMEErrorCode.BUILD_ERROR, "Mapping already completed")))
                    return
                }
            }
        }

        // VALID TEMP ABANDONMENT POINT ALERT

        if ( (missionStateStore.missionStateFlow.value.tempAbandonmentPoint != null) &&
            (missionStateStore.missionStateFlow.value.tempAbandonmentPoint!!.isValid)) {

            val alertId = UUID.randomUUID().toString()
            val uploadAbandonmentLocationAlertMessageTitle = MMEApplication.instance.resources.getString(R.string.newtempappfstate_alert_title)
            val uploadAbandonmentLocationAlertMessageBody = MMEApplication.instance.resources.getString(R.string.newtempappfstate_alert_message)
            val no = MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.noButtonTitle)
            val yes = MMEApplication.instance.resources.getString(R.string.yesButtonTitle)
            val buttonSpecs = listOf(
                AlertButtonSpec(id = "no", title = no),
                AlertButtonSpec(id = "yes", title = yes)
            ).toList()
            val uploadAbandonmentLocationAlert =
                AlertMessageSpec(
                    requestId = alertId,
                    title = uploadAbandonmentLocationAlertMessageTitle,
                    message = uploadAbandonmentLocationAlertMessageBody,
                    buttons = buttonSpecs
                )
            when (val result = eventGateway.prompt(uploadAbandonmentLocationAlert)) {
                is DialogAlertResult.Button -> {
                    // "no" discards the temporary point and its index, then shows the restart
                    // notice.
                    if (result.id == "no") {

                        missionStateStore.updateMissionStateFlow { it.copy(
                            tempAbandonmentPoint = null,
                            tempAPIndex = 0
                        ) }

                        showRestartAlert()

                    } else {

                        // Any other button promotes the temporary point. It is appended to the
                        // abandonment list, made the selected point, and its saved index becomes
                        // the resume target. Then the temporary fields are cleared.
                        missionStateStore.updateMissionStateFlow { it.copy(
                            abandonmentLocations = it.abandonmentLocations + it.tempAbandonmentPoint!!,
                            selectedAbandonmentPointLoc = it.tempAbandonmentPoint!!,
                            targetRouteLocationIndex = it.tempAPIndex,
                            tempAbandonmentPoint = null,
                            tempAPIndex = 0
                        ) }
                    }
                }
            }
        } else {

            showRestartAlert()
        }
    }

    /**
     * Only informs the user. It shows an OK alert when at least one abandonment location is
     * recorded and changes no state.
     */
    private suspend fun showRestartAlert() {

        // LAST ABANDONMENT POINT ALERT

        val lastAbandonmentPoint = missionStateStore.missionStateFlow.value.abandonmentLocations.lastOrNull()
        if ( lastAbandonmentPoint != null ) {

            val alertId = UUID.randomUUID().toString()
            val uploadAbandonmentLocationAlertMessageTitle = MMEApplication.instance.resources.getString(R.string.makewaypointpfstate_restarting_mission_alert_title)
            val uploadAbandonmentLocationAlertMessageBody = MMEApplication.instance.resources.getString(R.string.makewaypointpfstate_restarting_mission_alert_message )
            val buttonSpecs = listOf(AlertButtonSpec().makeOkButton())

            val uploadAbandonmentLocationAlert = AlertMessageSpec(
                requestId = alertId,
                title = uploadAbandonmentLocationAlertMessageTitle,
                message = uploadAbandonmentLocationAlertMessageBody,
                buttons = buttonSpecs)

            eventGateway.prompt(uploadAbandonmentLocationAlert)
        }
    }

    /**
     * Decides where the flight starts. It stops the upload if the mission is marked complete,
     * clamps a negative target index to 0, and keeps a positive index for resuming.
     */
    private suspend fun checkRouteStartingIndexes() {

        // COMPLETE CHECK

        val missionState = missionStateStore.missionStateFlow.value

        // Requires missionCompleted. The second test only matters when the index is 0 or below, so
        // with 50 route locations and an index of 0 the result is false. With an empty route and
        // an index of 0, 0 >= 0 makes it true.
        val isMissionComplete =
            missionState.missionCompleted &&
                    ((missionState.targetRouteLocationIndex > 0) ||
                            (missionState.targetRouteLocationIndex >= routeSpecificationsFlow.value.route.size)
                            )

        if ( isMissionComplete ) {

            missionStateStore.updateMissionStateFlow { it.copy(
                targetRouteLocationIndex = 0,
                imagePointLocations = emptyList()
            ) }

            val alertId = UUID.randomUUID().toString()
            val uploadAbandonmentLocationAlertMessageTitle = MMEApplication.instance.resources.getString(R.string.makewaypointpfstate_mapping_is_already_complete_title)
            val uploadAbandonmentLocationAlertMessageBody = MMEApplication.instance.resources.getString(R.string.makewaypointpfstate_mapping_is_already_complete_message)
            val buttonSpecs = listOf(AlertButtonSpec().makeOkButton())
            val uploadAbandonmentLocationAlert = AlertMessageSpec(
                requestId = alertId,
                title = uploadAbandonmentLocationAlertMessageTitle,
                message = uploadAbandonmentLocationAlertMessageBody,
                buttons = buttonSpecs)
            eventGateway.prompt(uploadAbandonmentLocationAlert)

            // Unlike checkRouteWithAP, the flag is set here whatever the alert returns.
            isRouteCheckFailed = true
            _flightUploadEvents.emit(MMEFlightUploadEvent.FlightFailedToUpload(MMEError(MMEErrorCode.BUILD_ERROR, "Mapping already completed")))
        } else {

            // RESUMING

            val lastAbandonment = missionState.abandonmentLocations.lastOrNull()

            // Because && binds tighter than ||, this is true exactly when targetRouteLocationIndex
            // is nonzero, whatever lastAbandonment holds.
            val waypointResumptionCheck =
                lastAbandonment != null && (missionState.targetRouteLocationIndex != 0) ||
                        (missionState.targetRouteLocationIndex != 0)

            if (waypointResumptionCheck) {

                // A negative index is clamped to 0 and image points are cleared. A positive index
                // is left as is, so the flight resumes from it.
                if (missionState.targetRouteLocationIndex < 0) {

                    missionStateStore.updateMissionStateFlow { it.copy(
                        targetRouteLocationIndex = 0,
                        imagePointLocations = emptyList()
                    ) }
                }

            } else {

                // Mission starts from the first waypoint, mission reset

                missionStateStore.updateMissionStateFlow { it.copy(
                    targetRouteLocationIndex = 0,
                    imagePointLocations = emptyList()
                ) }
            }
        }
    }

    /**
     * Returns false for vertical and orbit missions without prompting. Otherwise it returns null
     * for "cancel", false for "no" and true for any other button, such as OK.
     */
    private suspend fun showTerrainUploadAlert(): Boolean? {

        if ( (routeSpecificationsFlow.value.userSurveyParameters.missionType == MMEMissionType.VERTICAL) ||
            (routeSpecificationsFlow.value.userSurveyParameters.missionType == MMEMissionType.ORBIT)
        ) {
            return false
        }

        var questionString = MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.terrain_upload_alert_message)
        val selectedSource: TerrainDataSource = terrainProfileController.terrainSourceStateFlow.value.selectedTerrainDataSource
        // The source value is gsd_cm divided by 100.0, so 3000 gives 30.0. That figure goes
        // straight into the metric string, or through GeoUtilities.feetFrom for the imperial
        // string, chosen by the stored "isMetric" flag.
        questionString += if (MMEUserDefaults.instance.getBoolValue("isMetric")) {
            MMEApplication.instance.resources.getString(
                com.pridevan.dronekitlibrary.R.string.terrain_upload_alert_message_current_source_metric,
                selectedSource.name, selectedSource.gsd_cm / 100.0)

        } else {
            MMEApplication.instance.resources.getString(
                com.pridevan.dronekitlibrary.R.string.terrain_upload_alert_message_current_source_imperial,
                selectedSource.name, GeoUtilities.feetFrom(selectedSource.gsd_cm / 100.0))
        }

        val alertId = UUID.randomUUID().toString()
        val title = MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.terrain_upload_alert_title)
        val no = MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.noButtonTitle)
        val cancel = MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)
        val buttonSpecs = listOf(
            AlertButtonSpec(id = "cancel", title = cancel),
            AlertButtonSpec(id = "no", title = no),
            AlertButtonSpec().makeOkButton()
        ).toList()
        val alertMessageSpec =
            AlertMessageSpec(
                requestId = alertId,
                title = title,
                message = questionString,
                buttons = buttonSpecs
            )
        when (val result = eventGateway.prompt(alertMessageSpec)) {
            is DialogAlertResult.Button -> {
                if (result.id == "no") {

                    return false

                } else if (result.id == "cancel") {

                    return null
                }
                return true
            }
        }
    }

    /**
     * Cleared at the start of each pre-flight run and set only by reset().
     */
    private var prefFlightInError : Boolean = false
    /**
     * Marks the pre-flight run as failed. Its null return, when used as a state's next state, ends
     * the loop in startPreFlightSequence.
     */
    fun reset(): PreFlightState? {
        prefFlightInError = true
        return null
    }

    /**
     * Runs the chain starting from GridOverlapCheckPFState. It returns a BUILD_ERROR if reset()
     * was called during the run, and null otherwise.
     */
    suspend fun startPreFlightSequence(): MMEError? {

        Firebase.crashlytics.log("pf startUploadSequence")

        // RESET FLAGS

        prefFlightInError = false

        // STATESTART

        preFlightState = GridOverlapCheckPFState(this)

        // Each state returns the next one; null ends the sequence
        while (true) {
            // Each state's go() result replaces preFlightState. The loop ends only when a state
            // returns null, so states that keep returning a next state never stop it.
            preFlightState?.let { preFlightState = it.go() } ?: break
        }

        if (prefFlightInError) {
            return MMEError(
                MMEErrorCode.BUILD_ERROR,
                "Pre Flight Error")
        }

        // STATESTOP

        return null
    }
}
