/*
 * Keeps a JSON copy of the active mission plan on disk while a mission flies. The init block
 * collects mission step events. The start step builds an ActiveMissionPlan from the current
 * mission state and origin, then starts archiving. Landed, manual and return steps stop the write
 * timer, and a completed landing also resets saved progress and deletes the file. While archiving
 * runs, two collectors copy mission state and aircraft location into the shared activeMissionPlan,
 * and a 250 ms timer serializes it. Every file write and the reset run on one dedicated thread, so
 * they execute one after another.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.ActiveMissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.operation.MMEMissionStateStore
import com.pridevan.dronekitlibrary.operation.MMEMissionStepEvent
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import java.io.File
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import timber.log.Timber

class ActiveFlightArchiver(
    val routeSpecificationsFlow: StateFlow<RouteSpecifications>,
    cameraFlow: StateFlow<MMECamera>,
    val missionStateStore: MMEMissionStateStore,
    missionEventStepsFlow: SharedFlow<MMEMissionStepEvent>,
    val originLocationFlow: StateFlow<MMELocation?>,
    val flightControllerTelemetryFlow: StateFlow<MMEFlightControllerTelemetry>
) {

    /**
     * The plan that updateFile serializes; while it is null nothing is written. It is rebuilt on
     * each recording start and cleared when a completed mission is reset.
     */
    var activeMissionPlan: ActiveMissionPlan? = null
    private var missionCollectionJob: Job? = null
    private var surveyingLocationJob: Job? = null
    private var timer: MMETimer? = null
    private var updatingSurveyingCurrentLoc = true

    // A single background thread for all file operations.
    private val fileArchivingDispatcher = newSingleThreadContext("FileArchivingThread")
    private val ioScope = CoroutineScope(Dispatchers.IO)
    private var eventJob: Job? = null
    val cameraFlow: StateFlow<MMECamera> = cameraFlow
    val missionEventStepsFlow: SharedFlow<MMEMissionStepEvent> = missionEventStepsFlow

    init {
        // Collects for the life of ioScope. The when lists every step event, so each event either
        // changes archiving or is explicitly ignored.
        eventJob = ioScope.launch {
            missionEventStepsFlow.collect { event ->
                when (event) {
                    MMEMissionStepEvent.TransitionedToMissionStartStep -> {
                        Timber.tag("FATAL").d("ActiveFlightArchiver: missionEventStepsFlow.collected -> TransitionedToMissionStartStep")
                        startActiveFlightRecording()
                    }
                    is MMEMissionStepEvent.TransitionedToLandedStep -> {
                        stopArchiving()
                        if (event.missionCompleted) {
                            clearActiveFlightData()
                        }
                    }
                    // Stops rewriting but keeps both the in-memory plan and the last written file.
                    MMEMissionStepEvent.TransitionedToManualStep,
                    MMEMissionStepEvent.TransitionedToOnReturnStep -> {
                        stopArchiving()
                    }
                    MMEMissionStepEvent.TransitionedToApproachStep,
                    MMEMissionStepEvent.TransitionedToGoHomeStep,
                    MMEMissionStepEvent.TransitionedToLandingStep,
                    MMEMissionStepEvent.TransitionedToMissionAlterationState,
                    MMEMissionStepEvent.TransitionedToPauseAndFocusStep,
                    MMEMissionStepEvent.TransitionedToSurveyingStep,
                    MMEMissionStepEvent.TransitionedToTakeOffState -> {}
                }
            }
        }
    }

    /**
     * The reset runs on the file thread after any write already queued there. Because
     * activeMissionPlan becomes null inside that block, writes queued later return early and
     * cannot recreate the file.
     */
    suspend fun clearActiveFlightData() {
        stopArchiving()

        missionCollectionJob?.cancel()

        withContext(fileArchivingDispatcher) {
            missionStateStore.updateMissionStateFlow { it.copy(
                flightNumber = 1,
                savedSurveyCornerTargetIndex = 0,
                targetRouteLocationIndex = 1,
                isSurveying = false,
                imagePointLocations = emptyList(),
                abandonmentLocations = emptyList(),
                virtualTargetLocation = null,
                usedTerrainDataSource = null,
                isMissionPaused = false,
                hasMissionAlteration = false
            ) }

            activeMissionPlan = null

            val activeMissionPlanFile = File("${MMEFileUtilities.appSupportPath}ActiveMissionPlans.json")
            if (activeMissionPlanFile.exists()) {
                activeMissionPlanFile.delete()
            }
        }
    }

    /**
     * Does nothing until an origin location is known; each call rebuilds the plan and restarts the
     * timer and collectors.
     */
    fun startActiveFlightRecording() {
        Timber.tag("FATAL").d("ActiveFlightArchiver: startActiveFlightRecording()")

        // A stored plan from another mission is dropped so its points are not carried over. For
        // example, a stored UUID "A" with state UUID "B" leaves fresh empty lists for mission "B".
        if (activeMissionPlan != null && activeMissionPlan!!.missionUUID != missionStateStore.missionStateFlow.value.missionUUID) {
            activeMissionPlan = null
            Timber.tag("FATAL").d("ActiveFlightArchiver: startActiveFlightRecording: new mission so activeMissionPlan is null!")
        }

        originLocationFlow.value?.let { originLocation ->
            activeMissionPlan = createActiveMissionPlan(missionStateStore.missionStateFlow.value, originLocation)
            updatingSurveyingCurrentLoc = false

            Timber.tag("FATAL").d("ActiveFlightArchiver: startActiveFlightRecording() there is an origin location.")

            startArchiving()
        }
    }

    private fun createActiveMissionPlan(
        missionState: MMEMissionState,
        originLocation: MMELocation
    ): ActiveMissionPlan {
        val routeSpecifications = routeSpecificationsFlow.value

        // Locale.US keeps a dot as the decimal separator. For example, latitude 51.50735 and
        // longitude -0.12776 give "Lat: 51.507 Lon: -0.128".
        val aMissionPlanLabel = String.format(
            Locale.US, "Lat: %.3f Lon: %.3f",
            originLocation.latitude,
            originLocation.longitude
        )

        val mapBoundaryFlightRegion: List<MMELocation> = routeSpecifications.boundaryLocations
        val aMissionPlan = MissionPlan(
            aMissionPlanLabel, DateHandler.shortStringFromDate(
                Date()
            ), originLocation,
            missionState.missionUUID ?: "NO_MISSION_PLAN", cameraFlow.value.settingsNumber,
            missionState.usedTerrainDataSource?.sourceID, null, routeSpecifications.route.toMutableList(),
            mapBoundaryFlightRegion.toMutableList(), routeSpecifications.userSurveyParameters
        )

        // When the previous plan belongs to the same mission (e.g. a later flight), its image
        // points, abandonment points and current surveying location carry over into the new plan.
        var aImageLocations = mutableListOf<MMELocation>()
        var aAbandonmentPoints = mutableListOf<MMELocation>()
        activeMissionPlan?.let {
            aAbandonmentPoints = it.abandonmentPoints
            aImageLocations = it.imageLocations
        }

        return ActiveMissionPlan(aImageLocations, aAbandonmentPoints,
            missionStateStore.missionStateFlow.value.targetRouteLocationIndex, activeMissionPlan?.currentSurveyingLoc,
            missionState.missionUUID ?: "", missionState.flightNumber, aMissionPlan)
    }

    private fun startArchiving() {
        // Stops any earlier timer so repeated starts never leave two timers writing.
        timer?.stop()

        // Writes once right away instead of waiting for the first tick.
        ioScope.launch {
            updateFile()
        }

        // Rewrite the archive every 250 ms; all writes run in turn on the file thread.
        timer = MMETimer()
        timer?.startRepeating(250) {
            ioScope.launch {
                updateFile()
            }
        }

        // Cancels earlier collectors so only one of each keeps updating the plan.
        surveyingLocationJob?.cancel()
        missionCollectionJob?.cancel()

        // combine re-emits whenever either flow changes. The location is the aircraft position
        // while surveying and null otherwise.
        surveyingLocationJob = ioScope.launch {
            combine(missionStateStore.missionStateFlow, flightControllerTelemetryFlow) { missionState, fcTelemetry ->
                if (missionState.isSurveying) {
                    fcTelemetry.acLocation
                } else {
                    null
                }
            }.collect { locationToSet ->
                activeMissionPlan?.currentSurveyingLoc = locationToSet
            }
        }

        // Mirrors progress from mission state into the plan; the lists are copied into new mutable
        // lists rather than shared with the state.
        missionCollectionJob = ioScope.launch {
            missionStateStore.missionStateFlow.collect { missionState ->
                activeMissionPlan?.savedSurveyCornerTargetIndex = missionState.targetRouteLocationIndex
                activeMissionPlan?.imageLocations = missionState.imagePointLocations.toMutableList()
                activeMissionPlan?.abandonmentPoints = missionState.abandonmentLocations.toMutableList()
                if (missionState.isSurveying) {
                    activeMissionPlan?.currentSurveyingLoc = missionState.virtualTargetLocation
                }
            }
        }
    }

    /**
     * Reads activeMissionPlan once on the file thread, so the whole write uses one plan object
     * even if the field is replaced meanwhile.
     */
    private suspend fun updateFile() {
        // Use the single, dedicated file archiving thread.
        withContext(fileArchivingDispatcher) {
            val plan = activeMissionPlan ?: return@withContext

            val activeMissionPlansPath = "${MMEFileUtilities.appSupportPath}ActiveMissionPlans.json"

            try {
                // The file is deleted, recreated and then overwritten with a one-element list. Any
                // exception is only logged, so one failed write leaves later ticks running.
                File(activeMissionPlansPath).delete()
                if (!MMEFileManager.fileExists(activeMissionPlansPath))
                    MMEFileManager.createFile(activeMissionPlansPath)

                val activeMissionPlans = mutableListOf(plan)
                // The token supplies the generic List<ActiveMissionPlan> type that Gson needs to
                // serialize the list.
                val listType = ActiveMissionPlanListTypeToken().type
                val json = Gson().toJson(activeMissionPlans, listType)
                File(activeMissionPlansPath).writeText(json)
            }
            catch (e: Exception) {
                Timber.tag("IAR").d("ActiveFlightArchiver: updateFile error! ${e.message}")
            }
        }
    }

    /**
     * Only the timer stops; collectors keep updating the in-memory plan, and writes already
     * launched still complete.
     */
    fun stopArchiving() {
        timer?.stop()
        timer = null
    }
}
