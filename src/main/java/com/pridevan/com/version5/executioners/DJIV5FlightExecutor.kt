/*
 * Runs MMEFlight missions on a DJI MSDK v5 aircraft: a flight is written to a KMZ wayline file and
 * pushed through WaypointMissionManager. It is then started, paused, resumed or stopped under the
 * name of the last successful push. Each callback-based SDK call is wrapped in a suspend function
 * that resolves to null on success or to an MMEError on failure. Upload progress goes to
 * flightUploadStateFlow. Wayline progress reports become a target index in flightStateFlow,
 * numbered against the full flight by adding offsetCount. uploadFlightToExecutor must run before
 * startExecutingFlight; changeSurveySpeed stops the mission, pushes a trimmed copy of the full
 * flight at the new speed and starts it again.
 */
package com.pridevan.com.version5.executioners

import com.pridevan.com.version5.R
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.kmzgenerator.FlightKMZGenerator
import com.pridevan.dronekitlibrary.operation.MMEFlight
import com.pridevan.dronekitlibrary.operation.MMEFlightExecutor
import com.pridevan.dronekitlibrary.operation.MMEFlightState
import com.pridevan.dronekitlibrary.operation.MMEFlightUploadState
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.aircraft.waypoint3.WaylineExecutingInfoListener
import dji.v5.manager.aircraft.waypoint3.WaypointMissionExecuteStateListener
import dji.v5.manager.aircraft.waypoint3.WaypointMissionManager
import dji.v5.manager.aircraft.waypoint3.model.WaylineExecutingInfo
import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionExecuteState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import timber.log.Timber

/**
 * Executes flights on DJI MSDK v5 aircraft by generating a KMZ wayline file,
 * pushing it to the aircraft and controlling the waypoint mission.
 */
class DJIV5FlightExecutor(): MMEFlightExecutor, WaylineExecutingInfoListener, WaypointMissionExecuteStateListener {

    /**
     * Most recent wayline report, kept even while isExecuting is false, so that an EXECUTING state
     * change can replay it once the flight state is allowed to update.
     */
    private var lastExecutingWaylineInfo: WaylineExecutingInfo? = null
    /**
     * How many waypoints of the full flight were dropped from the front of the flight now on the
     * aircraft. Adding it to the SDK's waypoint index gives the index in the full flight's
     * numbering. uploadFlightToExecutor resets it to 0, and makeUpdatedFlight sets it.
     */
    private var offsetCount: Int = 0

    override val maxWaypoints: Int = 1000
    /**
     * Name given to the KMZ on the next push; it becomes "newMissionV5" at the first speed change
     * and uploadFlightToExecutor does not reset it.
     */
    private var missionName: String = "missionv5"
    /**
     * Set only in the push's onSuccess, so start and stop always address the last mission that
     * reached the aircraft.
     */
    private var uploadedMissionName: String = "missionv5"
    /**
     * The flight most recently given to the private upload, which after a speed change is the
     * trimmed copy.
     */
    private var uploadedFlight: MMEFlight? = null
    /**
     * Full flight from the public upload; changeSurveySpeed rebuilds from it so indices stay in
     * the full flight's numbering.
     */
    private var originalFlight: MMEFlight? = null
    /**
     * Gates onWaylineExecutingInfoUpdate: while false, progress reports are stored but
     * flightStateFlow is not changed.
     */
    private var isExecuting: Boolean = false

    /**
     * Builds a copy of the flight with the survey waypoints set to the new speed,
     * dropping the first waypoint and the waypoints already reached.
     */
    private fun makeUpdatedFlight(speed: Double, flight: MMEFlight): MMEFlight {
        // Working copy, so the caller's waypoint list is not edited in place.
        val updatedWaypointsToUpload = ArrayList(flight.waypoints)
        Timber.tag("FATAL")
            .d("makeUpdatedFlight(): updating waypoint speeds. lastActiveWPIndex = ${flight.surveyingEndsIndex}. reachedWaypointIndex = ${flightStateFlow.value.targetFlightWaypointIndex - 1}. flight count = ${flight.waypoints.size}")
        // Only indices up to surveyingEndsIndex get the new speed; later waypoints keep their own
        // velocity, and a negative surveyingEndsIndex changes none.
        for (index in flight.waypoints.indices) {
            if (index <= flight.surveyingEndsIndex) {
                val oldSpeed =
                    updatedWaypointsToUpload[index].velocityToThisWaypoint
                Timber.tag("FATAL")
                    .d("makeUpdatedFlight(): updatedWaypointsToUpload: $index: oldSpeed = ${oldSpeed}, now should be $speed")
                updatedWaypointsToUpload[index] =
                    updatedWaypointsToUpload.get(index).copy(velocityToThisWaypoint = speed)
            }
        }

        // finally remove the redundant waypoints
        updatedWaypointsToUpload.removeAt(0)
        // Counting starts at 1 for the waypoint just removed, then grows by one per removal below.
        offsetCount = 1
        Timber.tag("FATAL")
            .d("makeUpdatedFlight(): removed first waypoint in waypoints to upload by default, always. new total = ${updatedWaypointsToUpload.size}, reachedWaypointIndex = ${flightStateFlow.value.targetFlightWaypointIndex-1}")

        // targetFlightWaypointIndex is the SDK's current index plus 1 plus the old offset, so this
        // value is the full-flight index of the waypoint being flown. Example: 10 waypoints and
        // target 5 give 4, so four more are removed after index 0. The new list starts at
        // full-flight index 5 and offsetCount ends at 5. A target of 0 gives -1, and the loop
        // below runs no times.
        var newWPTargetIndex = this.flightStateFlow.value.targetFlightWaypointIndex -1
        for (index in 0 until newWPTargetIndex) {
            updatedWaypointsToUpload.removeAt(0)
            offsetCount++
            Timber.tag("FATAL")
                .d("makeUpdatedFlight(): removed ${index} waypoint in waypoints to upload. new total = ${updatedWaypointsToUpload.size} offsetSEtCount = ${offsetCount}")
        }
        for (waypoint in updatedWaypointsToUpload) {
            Timber.tag("TESTINGSPEED")
                .d("makeUpdatedFlight(): newWaypoint speed = ${waypoint.velocityToThisWaypoint}")
        }

        // The data-class copy keeps every other field of the flight and replaces only the
        // waypoints.
        return flight.copy(waypoints = updatedWaypointsToUpload)
    }

    private suspend fun uploadFlightToExecutorPrivate(flight: MMEFlight, scope: CoroutineScope): MMEError? {
        Timber.tag("TESTINGSPEED")
            .d("DJIV5FlightExecutor: uploadFlightToExecutor() missionName = ${missionName}. waypointCount = ${flight.waypoints.size}")
        // This is stored before the push, so it holds this flight even if the push fails.
        // changeSurveySpeed rebuilds from it when no full flight is stored.
        uploadedFlight = flight.copy()

        for (i in 0 until flight.waypoints.size) {
            Timber.tag("TESTINGSPEED")
                .d("DJIV5FlightExecutor: uploadFlightToExecutor waypoint vel to this waypoint = [$i] ${flight.waypoints[i].velocityToThisWaypoint}")
        }

        // Clearing the manager's execute-state listeners before adding this one keeps repeated
        // uploads from stacking registrations of it there.
        WaypointMissionManager.getInstance().clearAllWaypointMissionExecuteStateListener()
        WaypointMissionManager.getInstance().addWaypointMissionExecuteStateListener(this)
        WaypointMissionManager.getInstance().addWaylineExecutingInfoListener(this)

        // ---------------
        val turnModeString = MMEUserDefaults.instance.getStringValue("TurnMode")
        // Only the stored string "0" selects point-turn mode; any other value, or none, gives
        // false.
        val pointTurnMode = turnModeString == "0"
        Timber.tag("TESTINGSPEED")
            .d("DJIV5FlightExecutor: calling createKMZ()")
        val flightKMZGenerator = FlightKMZGenerator()
        // The KMZ is built under the current missionName, which onSuccess later copies into
        // uploadedMissionName.
        val kmzFilePath = flightKMZGenerator.createKMZ(
            flight,
            pointTurnMode,
            missionName, false,
            flight.routeSpecifications
        )
        Timber.tag("TESTINGSPEED")
            .d("DJIV5FlightExecutor: uploadFlightToExecutor createdKMZ at outputpath = $kmzFilePath")

       // Suspends until the push reports success or failure. Each resume is guarded by isActive,
       // so a callback arriving after cancellation or after an earlier resume is dropped rather
       // than resuming twice.
       return suspendCancellableCoroutine { continuation ->
            WaypointMissionManager.getInstance().pushKMZFileToAircraft(
                kmzFilePath,
                object : CommonCallbacks.CompletionCallbackWithProgress<Double> {
                    override fun onProgressUpdate(progress: Double?) {
                        progress?.let {
                            Timber.tag("TESTINGSPEED")
                                .d("DJIV5FlightExecutor: pushKMZFileToAircraft onProgressUpdate ${progress}")
                            // Progress is truncated to an Int, so 99.7 is published as 99. This
                            // happens independently of the continuation.
                            _flightUploadStateFlow.value =  MMEFlightUploadState(progress.toInt())
                        }
                    }
                    override fun onSuccess() {
                        // Recorded before resuming, so a startExecutingFlight called right after
                        // this upload returns uses the new name.
                        uploadedMissionName = missionName
                        Timber.tag("TESTINGSPEED")
                            .d("DJIV5FlightExecutor: pushKMZFileToAircraft onSuccess. uploadedMissionName = missionName = ${missionName}")
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }

                    override fun onFailure(error: IDJIError) {
                        Timber.tag("TESTINGSPEED").d("DJIV5FlightExecutor: pushKMZFileToAircraft onFailure")
                        // Falls back to a code-only error when the SDK gives no description.
                        var mError = MMEError(MMEErrorCode.UNDEFINED)
                        error.description()?.let {
                            mError = MMEError(MMEErrorCode.UNDEFINED, it)
                        }
                       if (continuation.isActive) {
                            continuation.resume(mError)
                        }
                    }

                })
        }
    }

    /**
     * Process: stop the flight. Reduce waypoints. Re-upload to Dji, then re-start, but take last_reached_wp into account.
     */
    override suspend fun changeSurveySpeed(speed: Double, scope: CoroutineScope): MMEError? {
        Timber.tag("TESTINGSPEED")
            .d("DJIV5FlightExecutor: changeSpeed() to $speed")

        // With nothing ever uploaded there is nothing to re-speed, and null is returned as if the
        // change succeeded.
        if (this.uploadedFlight == null) { return null }

        // Set before stopping so that progress reports during the stop and re-upload cannot move
        // targetFlightWaypointIndex, which makeUpdatedFlight reads to decide how many waypoints to
        // drop.
        isExecuting = false
        val stopFlightError = stopExecutingFlight()
        delay(1000)
        if (stopFlightError != null) {
            // The stop failed, so the mission is taken to be still running and progress tracking
            // is turned back on.
            isExecuting = true
            val mError = MMEError(MMEErrorCode.BUILD_ERROR)
            mError.message = MMEApplication.instance.resources.getString(R.string.classic_mission_executioner_failed_to_adjust_speed)
            return mError
        }

        Timber.tag("TESTINGSPEED")
            .d("DJIV5FlightExecutor: changeSpeed() continue to re-upload. First make an edited flight")
        // originalFlight is the full flight from uploadFlightToExecutor, so the target index and
        // surveyingEndsIndex match its numbering.
        val previousOffsetCount = offsetCount
        val newFlight = makeUpdatedFlight(speed, originalFlight ?: uploadedFlight!!)

        // A new name is used for the re-upload, and start and stop follow it once the push
        // succeeds.
        missionName = "newMissionV5"

        // Upload to Dji
        val localCoroutine = CoroutineScope(Dispatchers.IO)
        val uploadError = uploadFlightToExecutorPrivate(newFlight, localCoroutine)
        if (uploadError != null) {
            offsetCount = previousOffsetCount
            return uploadError
        }

        Timber.tag("TESTINGSPEED")
            .d("DJIV5FlightExecutor: changeSpeed() about to call startExecutingFlight()")
        // The start is attempted only after a successful upload.
        val startFlightError = startExecutingFlight(scope)
        if (startFlightError != null) {
            Timber.tag("TESTINGSPEED")
                .d("DJIV5FlightExecutor: changeSpeed() start error, so wait 1s and try again....")
            // The second start runs once after a five-second wait. Its result is returned.
            delay(5000)
            return startExecutingFlight(scope)
        }
        // uploadError is null here, since a failed upload returned above.
        return uploadError
    }

    private var _flightUploadStateFlow: MutableStateFlow<MMEFlightUploadState> = MutableStateFlow(MMEFlightUploadState())

    private var _flightStateFlow: MutableStateFlow<MMEFlightState> = MutableStateFlow(MMEFlightState())
    override val flightStateFlow: StateFlow<MMEFlightState> = _flightStateFlow.asStateFlow() // read-only public view
    override val flightUploadStateFlow: StateFlow<MMEFlightUploadState> = _flightUploadStateFlow.asStateFlow()

    override fun onMissionStateUpdate(missionState: WaypointMissionExecuteState?, ) {
        missionState?.let {
            Timber.tag("TESTINGSPEED")
                .d("DJIV5FlightExecutor: onMissionStateUpdate: ${it}")
            when(it) {
                // Re-apply the last wayline info so the flight state catches up
                WaypointMissionExecuteState.EXECUTING -> {
                   Timber.tag("TESTINGSPEED")
                        .d("DJIV5FlightExecutor: onMissionStateUpdate: ${it} OVERRIDE call the onWaylineExecutingInfoUpdate to force the update just in case. lastExectyingWaylintindex = ${lastExecutingWaylineInfo?.currentWaypointIndex}")
                    // If no report has arrived yet this passes null, which is stored and leaves
                    // the flight state unchanged.
                    onWaylineExecutingInfoUpdate(lastExecutingWaylineInfo)
                }
                else -> { }
            }
        }
    }

    private var reachedWaypointIndex = -1
    override fun onWaylineExecutingInfoUpdate( executingInfo: WaylineExecutingInfo?) {
        // Stored before the null and isExecuting checks so the EXECUTING replay always sees the
        // newest report.
        lastExecutingWaylineInfo = executingInfo
        executingInfo?.let {
            if (!isExecuting) {
                Timber.tag("TESTINGSPEED").d("WE ARE NOT EXECUTING YET: executingInfo.currentWaypointIndex = ${executingInfo.currentWaypointIndex}")
                return
            }
            // The SDK counts from the start of the uploaded flight. Example: currentWaypointIndex
            // 2 with offsetCount 5 gives target 8, since SDK index 2 is full-flight index 7.
            var newWPTargetIndex = it.currentWaypointIndex + 1 + offsetCount

            Timber.tag("TESTINGSPEED").d("DJIV5FlightExecutor: onWaylineExecutingInfoUpdate(): executingInfo.currentWaypointIndex = ${executingInfo.currentWaypointIndex}, newWPTargetIndex = ${newWPTargetIndex} and offsetCount = ${offsetCount}")

            _flightStateFlow.update { currState ->
                currState.copy(targetFlightWaypointIndex = newWPTargetIndex)
            }

        }
    }

    override fun onWaylineExecutingInterruptReasonUpdate(reason: IDJIError?) {
    }

    /**
     * Resolves to null on success; any SDK failure becomes a fixed message, and the SDK's
     * description is not kept.
     */
    override suspend fun pauseExecutingFlight(): MMEError?  {
        return suspendCancellableCoroutine { continuation ->
            Timber.tag("TESTINGSPEED").d("DJIV5FlightExecutor: pauseExecutingFlight()")
            WaypointMissionManager.getInstance().pauseMission(object : CommonCallbacks.CompletionCallback {
                override fun onSuccess() {
                    Timber.tag("TESTINGSPEED").d("DJIV5FlightExecutor: pauseExecutingFlight success")
                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }
                override fun onFailure(error: IDJIError) {
                    val mError =
                        MMEError(
                            MMEErrorCode.UNDEFINED, "pause mission failed."
                        )
                    Timber.tag("TESTINGSPEED").d("DJIV5FlightExecutor: pauseExecutingFlight failed")
                    if (continuation.isActive) {
                        continuation.resume(mError)
                    }
                }
            })
        }
    }

    /**
     * Same shape as pause: null on success, otherwise a fixed message without the SDK's
     * description.
     */
    override suspend fun resumeExecutingFlight(): MMEError? {
        return suspendCancellableCoroutine { continuation ->
            Timber.tag("TESTINGSPEED").d("DJIV5FlightExecutor: resumeExecutingFlight()")
            WaypointMissionManager.getInstance().resumeMission(object : CommonCallbacks.CompletionCallback {
                override fun onSuccess() {
                    Timber.tag("TESTINGSPEED").d("DJIV5FlightExecutor: resumeExecutingFlight success")
                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }
                override fun onFailure(error: IDJIError) {
                    Timber.tag("TESTINGSPEED").d("DJIV5FlightExecutor: resumeExecutingFlight FAILED completionHandler ->")
                    val mError = MMEError(
                        MMEErrorCode.UNDEFINED, "continue mission failed."
                    )
                    if (continuation.isActive) {
                        continuation.resume(mError)
                    }
                }
            })
        }
    }

    override suspend fun startExecutingFlight(
        scope: CoroutineScope,
    ): MMEError?
    {
        return suspendCancellableCoroutine { continuation ->

            reachedWaypointIndex = -1
            // Set before the SDK call and regardless of its result, so progress reports are mapped
            // from this point even if the start fails.
            isExecuting = true
            Timber.tag("TESTINGSPEED")
                .d("DJIV5FlightExecutor: StartExecutingFlight() uploadedMissionName = ${uploadedMissionName}")
            val executionStartCompletion =
                object :
                    CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }
                    override fun onFailure(error: IDJIError) {
                        if (continuation.isActive) {
                            continuation.resume(
                                MMEError(
                                    MMEErrorCode.BUILD_ERROR,
                                    "Failed to start: ${error.description()}"
                                )
                            )
                        }
                    }
                }
            // Starts the mission by uploadedMissionName, so it runs the last successful push even
            // if a later push failed.
            WaypointMissionManager.getInstance()
                .startMission(uploadedMissionName, executionStartCompletion)
        }
    }

    override suspend fun stopExecutingFlight(): MMEError?
    {
        // Resolves to null on success, or to a BUILD_ERROR carrying the SDK's description;
        // changeSurveySpeed aborts on that error.
        return suspendCancellableCoroutine { continuation ->

            Timber.tag("TESTINGSPEED")
                .d("DJIV5FlightExecutor: stop Mission $uploadedMissionName")

            WaypointMissionManager.getInstance().stopMission(
                uploadedMissionName,
                object : CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        Timber.tag("TESTINGSPEED").d("DJIV5FlightExecutor: stop Mission success")
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }
                    override fun onFailure(error: IDJIError) {
                        Timber.tag("TESTINGSPEED").d("DJIV5FlightExecutor: stop Mission FAILED!")
                        if (continuation.isActive) {
                            continuation.resume(
                                MMEError(
                                    MMEErrorCode.BUILD_ERROR, error.description()
                                )
                            )
                        }
                    } })
        }
    }

    override suspend fun uploadFlightToExecutor(flight: MMEFlight, scope: CoroutineScope): MMEError?
    {
        // A full flight is uploaded here, so SDK indices and full-flight indices coincide until a
        // speed change trims the flight.
        offsetCount = 0
        // Stored before the push, so changeSurveySpeed rebuilds from this flight even if the push
        // fails.
        originalFlight = flight.copy()
        return uploadFlightToExecutorPrivate(flight, scope)
    }
}
