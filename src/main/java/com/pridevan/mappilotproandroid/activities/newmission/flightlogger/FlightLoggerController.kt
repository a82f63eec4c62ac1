/*
 * Records a flight log: startLog sets a logging flag that drives flightLoggerStateFlow through a
 * latest-wins transform, and a FlightLogWriter built on that state writes the log; stopLog clears
 * the flag, stops the writer, and post-processes the log only for completed flights. Collectors
 * launched at construction feed mission, take-off, mission-step and camera events back into this
 * controller. Tips, warnings and diagnostic strings build up as " / "-joined text on the writer's
 * appTip, appWarning and diagnosticError fields. startLog does nothing until the flight controller
 * reports an aircraft location.
 */
package com.pridevan.mappilotproandroid.activities.newmission.flightlogger

import android.app.Application
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.RangeTelemetry
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraSharedEvent
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemoteController
import com.pridevan.dronekitlibrary.mmeproduct.components.rtk.MMERTKState
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.operation.MMEMissionStateStore
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters
import com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters.BatteryTelemetry
import com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters.CommunicatorTelemetry
import com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters.GimbalTelemetry
import com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters.RemoteTelemetry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Date
import java.util.Locale

/**
 * Holds the telemetry and mission flows that the logger state and the writer read, and routes
 * event text to the writer.
 */
class FlightLoggerController(
    val context: Application,
    val scope: CoroutineScope,
    val missionStateStore: MMEMissionStateStore,
    val rtkStateFlow: StateFlow<MMERTKState?>,
    val groundSmearFlow: StateFlow<Double?>,
    droneFlow: StateFlow<MMEDrone?>,
    val fcTelemetryFlow: StateFlow<MMEFlightControllerTelemetry>,
    val remoteTelemetryFlow: StateFlow<RemoteTelemetry?>,
    val batteryTelemetryFlow: StateFlow<BatteryTelemetry?>,
    val gimbalTelemetryFlow: StateFlow<GimbalTelemetry?>,
    val communicatorTelemetryFlow: StateFlow<CommunicatorTelemetry?>,
    val rangeTelemetryFlow: StateFlow<RangeTelemetry?>,
    cameraFlow: StateFlow<MMECamera?>,
    val diagnosticsEvents: SharedFlow<String>,
    val userSurveyParametersFlow: StateFlow<UserSurveyParameters>,
    remoteControllerFlow: StateFlow<MMERemoteController?>,
    val flightFlow: StateFlow<MMEFlight?>,
    cameraEvents: SharedFlow<MMECameraSharedEvent>,
    ) {

    /**
     * Generic casts are unchecked at runtime, so these succeed even when the current value is
     * null; a null would surface only where .value is dereferenced, as in makeStartingAppWarning.
     */
    val droneFlow = droneFlow as StateFlow<MMEDrone>
    val cameraFlow =  cameraFlow as StateFlow<MMECamera>
    val remoteControllerFlow = remoteControllerFlow as StateFlow<MMERemoteController>
    val cameraEvents =  cameraEvents as SharedFlow<MMECameraSharedEvent>

    /**
     * Starts empty; stopLog passes its current value to postProcess.
     */
    var logFilePath = ""
    var name = ""
    var startDate = Date()

    /**
     * True from startLog until stopLog; it is the only input of flightLoggerStateFlow.
     */
    val _isLoggingFlow = MutableStateFlow<Boolean>(false)

    /**
     * transformLatest cancels the running transform whenever the flag changes, and Eagerly starts
     * collecting at once in scope, so the state exists before any subscriber.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val flightLoggerStateFlow = _isLoggingFlow.transformLatest(FlightLoggerFlatMapTransform(this)::invoke)
        .stateIn(scope = scope, started = SharingStarted.Eagerly, initialValue = FlightLoggerState())
    /**
     * Must stay below flightLoggerStateFlow, because property initializers run in order and the
     * writer would otherwise receive an uninitialized flow.
     */
    val writer = FlightLogWriter(scope = scope, flightLoggerStateFlow = flightLoggerStateFlow, flightLoggerController = this)

    /**
     * Runs after all property initializers, so writer exists before any collector can append tips
     * or warnings; each collect gets its own coroutine because collect suspends for as long as its
     * flow runs.
     */
    init {

        scope.launch {
            diagnosticsEvents.collect(NoOpStringCollector)
        }

     scope.launch {
         missionStateStore.missionEvents.collect(MissionEventTipCollector(this@FlightLoggerController))
     }

        scope.launch {
            missionStateStore.flightTakeOffEvents.collect(TakeOffLogCollector(this@FlightLoggerController))
        }

        scope.launch {
            missionStateStore.missionStepEvents.collect(MissionStepWarningCollector(this@FlightLoggerController))
        }

        scope.launch {
            // The this@ qualifier picks the cast property, because in an init block the bare name
            // resolves to the constructor parameter.
            this@FlightLoggerController.cameraEvents.collect(CameraEventCollector(this@FlightLoggerController))
        }

    }

    suspend fun startLog(flight: MMEFlight) {

        Timber.tag("Morgan").d("FlightLogger startLog()")

        // Without an aircraft location, startLog returns before the flag is set, so no log,
        // warning or writer start happens.
        val location = fcTelemetryFlow.value.acLocation ?: return
        _isLoggingFlow.value = true
        val missionPlan = missionStateStore.missionStateFlow.value.loadedMissionPlan
        // The UUID used for preprocessing falls back to "NO_MISSION_PLAN" when no plan is loaded.
        val missionUUID = missionPlan?.uuid ?: "NO_MISSION_PLAN"
        val waypoints =
            flight.waypoints.map { it.location }.toMutableList()
        val drone = droneFlow.value
        val remoteController = remoteControllerFlow.value
        val camera = cameraFlow.value
        preProcessLog(
            location,
            waypoints,
            missionUUID,
            drone,
            remoteController,
            camera,
            flight
        )
        // The starting summary is appended after preprocessing and before the writer starts.
        addNewAppWarning(makeStartingAppWarning())

        // Missing flight or mission IDs are passed as "NA".
        writer.startWriting(missionStateStore.missionStateFlow.value.flightUUID ?: "NA", missionStateStore.missionStateFlow.value.missionUUID ?: "NA")
    }

    suspend fun stopLog(completed: Boolean) {
        // Clearing the flag first cancels the active transform before the writer stops.
        _isLoggingFlow.value = false

        writer.stopWriting()

        // An incomplete flight still stops writing but skips postProcess.
        if (!completed) return

        // Here a missing mission UUID becomes "" rather than the "NA" used by startLog.
        postProcess(logFilePath, missionStateStore.missionStateFlow.value.flightUUID ?: "NA", missionStateStore.missionStateFlow.value.missionUUID ?: "", missionStateStore.missionStateFlow.value)
    }

    /**
     * Tips are joined without deduplication; "a" then "b" gives "a / b".
     */
    fun addNewAppTip(newTip: String) {
        Timber.tag("morgan").d("FlightLoggerController: addNewAppTip() $newTip")
        if (writer.appTip == "") {
            writer.appTip = newTip
        } else {
            writer.appTip += " / $newTip"
        }
    }

    fun addNewAppWarning(newWarning: String) {
        Timber.tag("morgan").d("FlightLoggerController: addNewAppWarning() $newWarning")
        // Commas become underscores, so "low, battery" is stored as "low_ battery".
        val warningWithoutCommas = newWarning.replace(",", "_")
        if (writer.appWarning == "") {
            writer.appWarning = warningWithoutCommas
        } else {
            writer.appWarning += " / $warningWithoutCommas"
        }
    }

    /**
     * New text is skipped if it already occurs anywhere in diagnosticError as a substring, so
     * "GPS" is dropped once "GPS weak" is present.
     */
    fun addNewDJIDiagnosticStr(newError: String) {
        if (writer.diagnosticError == "") {
            writer.diagnosticError = newError
        } else {
            if (!writer.diagnosticError.contains(newError)) {
                writer.diagnosticError += " / $newError"
            }
        }
    }

    //Called when a new flight begins
    private fun makeStartingAppWarning(): String {

        // Holds only the connection text at first; the format below places it at the end, and a
        // missing home location prints as 0.00000/0.00000.
        var returnStr = ""

        returnStr += if (!userSurveyParametersFlow.value.isActiveConnect) {
            "Active Connection: No"
        } else {
            "Active Connection: Yes"
        }

        //Add lat/lng
        val startLatlngStr = String.format(
            Locale.US, "Lat/Long: %.5f/%.5f", fcTelemetryFlow.value.homeLocation?.latitude ?: 0.0, fcTelemetryFlow.value.homeLocation?.longitude ?: 0.0
        )

        // The connection state ends up as the last field of the summary
        returnStr = String.format(
            Locale.US,
            "Starting Mission from %s Camera: %s - Overlap: %d/%d - %s",
            startLatlngStr,
            if (cameraFlow.value.isThirdParty && cameraFlow.value.settingsNumber != CameraSettingsNumberController.customCamera()) {
                // A third-party camera whose settings number is not the custom one is logged as
                // "None"; every other camera uses its cameraName.
                if (cameraFlow.value.isThirdParty) "None" else cameraFlow.value.cameraName
            } else {
                cameraFlow.value.cameraName
            },
            userSurveyParametersFlow.value.alongTrackOverlap,
            userSurveyParametersFlow.value.acrossTrackOverlap,
            returnStr
        )

        // The RTK part is added only when an RTK state exists.
        rtkStateFlow.value?.let {
            if (it.isRTKBeingUsed) {
                returnStr += " - RTK: YES"
            } else {
                returnStr += " - RTK: NO"
            }
        }

        // The terrain source appears only when the mission is terrain-adjusted and a source is
        // set; commas are removed from its name.
        if (missionStateStore.missionStateFlow.value.isTerrainAdjusted) {
            missionStateStore.missionStateFlow.value.usedTerrainDataSource?.let {
                val terrASLSourceString = it.name.replace(",", "")
                returnStr += " - Terrain: $terrASLSourceString"
            }
        }

        if (MMECameraUtilities.shouldFlightExecutorBeVirtuallyController(
                cameraFlow.value,
                MMEUserDefaults.instance
            )) {
            returnStr += " - VirtualSticks"
        }

        // The offset is rounded to whole metres, e.g. 12.4 gives " - Offset: 12m".
        if (userSurveyParametersFlow.value.targetGroundLevelOffset != 0.0) {
            returnStr += String.format(
                Locale.US,
                " - Offset: %.0fm",
                userSurveyParametersFlow.value.targetGroundLevelOffset
            )
        }

        // Uses the device default locale, giving text such as "US.en".
        val country = Locale.getDefault().country
        val language = Locale.getDefault().language

        returnStr += " - Locale: $country.$language"

        // Safe altitude is logged only for orbit, vertical and spot missions.
        if (userSurveyParametersFlow.value.missionType == MMEMissionType.ORBIT || userSurveyParametersFlow.value.missionType == MMEMissionType.VERTICAL || userSurveyParametersFlow.value.missionType == MMEMissionType.SPOT) {
            val safeAltStr = String.format(
                Locale.US, " - SA: %.0fm", userSurveyParametersFlow.value.safeAltitude
            )
            returnStr += safeAltStr
        }

        // Orbit missions add their orbit altitude; vertical missions add the lower and upper
        // altitudes, e.g. " - VAL: 10m to VAU: 60m".
        if (userSurveyParametersFlow.value.missionType == MMEMissionType.ORBIT) {
            val orbitAltStr = String.format(
                Locale.US, " - OA: %.0fm", userSurveyParametersFlow.value.orbitAltitude
            )
            returnStr += orbitAltStr
        } else if (userSurveyParametersFlow.value.missionType == MMEMissionType.VERTICAL) {
            val verticalAltStr = String.format(
                Locale.US, " - VAL: %.0fm to VAU: %.0fm", userSurveyParametersFlow.value.lowerAltitude, userSurveyParametersFlow.value.upperAltitude
            )
            returnStr += verticalAltStr
        }

        if (userSurveyParametersFlow.value.movableHomePoint) {
            returnStr += " - MovableHP"
        }

        // Added only when the stored "checkingGimbalAngle" flag is false.
        if (!MMEUserDefaults.instance.getBoolValue("checkingGimbalAngle")) {
            returnStr += " - checkGimbal false"
        }

        // Uses Kotlin's default number-to-string conversion, not the Locale.US formatting above.
        returnStr += " - GimbalAngle: ${userSurveyParametersFlow.value.gimbalAngle}"

        return returnStr
    }

    /**
     * Adds the camera source to the tip when one is given.
     */
    fun startedRecordingVideo(cameraSource: String?) {
        if (cameraSource == null) {
            addNewAppTip("started recording video")
        } else {
            addNewAppTip("started recording video $cameraSource")
        }
    }

    /**
     * Same pattern as startedRecordingVideo, for the stop event.
     */
    fun stoppedRecordingVideo(cameraSource: String?) {
        if (cameraSource == null) {
            addNewAppTip("stopped recording video")
        } else {
            addNewAppTip("stopped recording video $cameraSource")
        }
    }
}
