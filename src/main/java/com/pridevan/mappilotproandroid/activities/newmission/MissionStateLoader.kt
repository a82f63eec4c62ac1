/*
 * Restores the new-mission screen's state from the extras of the launching Intent. The three
 * possible sources are a resumed active flight, a saved mission plan, or a bare KML or MME
 * boundary. loadMissionStateFromIntent is the only entry point: it gathers the intent's plan, the
 * first active plan on file and any boundaries, seeds survey parameters from user defaults, then
 * takes one branch. Each branch writes into the injected stores (survey parameters, boundary
 * locations, mission state, manual origin, lock), resets the map markers and sends a zoom event
 * through the alert gateway. The class keeps no state of its own beyond these collaborators.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundary
import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundaryGroup
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundary
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.centerMass
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.ActiveMissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.operation.MMEMissionStateStore
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersStore
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel.MapViewController
import com.pridevan.mappilotproandroid.activities.newmission.stores.BoundaryLocationsStore
import com.pridevan.mappilotproandroid.activities.newmission.stores.ManualOriginLocationStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MissionStateLoader(
    val context: Context,
    val scope: CoroutineScope,
    val boundaryLocationsStore: BoundaryLocationsStore,
    val userSurveyParametersStore: UserSurveyParametersStore,
    val missionStateStore: MMEMissionStateStore,
    val isLockedStore: IsLockedStore,
    val uiAlertEventGateway: NewMissionUIAlertEventGateway,
    val activeFlightArchiver: ActiveFlightArchiver,
    val mapViewController: MapViewController,
    val manualOriginLocationStore: ManualOriginLocationStore,
    val selectedKMLBoundaryStore: SelectedKMLBoundaryStore,
    val selectedMMEBoundaryStore: SelectedMMEBoundaryStore
) {
    /**
     * Defaults are loaded first, then an active plan takes precedence over everything else. For
     * example, if the intent names plan A and the active file holds plan B, the user is prompted;
     * if both are A, or the intent names no plan, B is resumed silently. Both plan branches lock
     * the screen; the boundary-only branch leaves the lock as it was.
     */
    suspend fun loadMissionStateFromIntent(intent: Intent ) {
        // Without extras nothing is loaded at all, not even the user-default parameters.
        val extras = intent.extras ?: return

        val missionPlan = getMissionPlanFromIntent(extras)
        val activeMissionPlan = getActiveMissionPlan()
        val kmlBoundary = getKMLBoundaryFromExtras(extras)
        val mmeBoundary = getMMEBoundaryFromExtras(extras)
        // This must run before any plan load, because the plan loaders copy from the current
        // survey parameters; reversing the order would let defaults overwrite the plan's values.
        loadDefaultUserDefineableMissionParameters()

        if(activeMissionPlan != null) {
            if(missionPlan != null && missionPlan.uuid != activeMissionPlan.missionPlan.uuid ){
                thereIsAnActiveMissionPlanOnLoadedMissionPlan(missionPlan, activeMissionPlan)
            } else {
                loadActiveMissionPlan(activeMissionPlan)
            }
            isLockedStore.updateIsLocked(true)
        } else if (missionPlan != null) {


            // Only this branch records loadedMissionPlan; the active-plan paths leave it as it
            // was.
            missionStateStore.updateMissionStateFlow {
                it.copy(loadedMissionPlan = missionPlan)
            }

            loadMissionPlan(missionPlan)
            isLockedStore.updateIsLocked(true)
        } else {
            // Both boundaries may be present. The MME boundary is loaded second, so its polygon
            // replaces the KML polygon in the boundary store, while the KML boundary stays in its
            // selection store.
            if (kmlBoundary != null) {
                loadKMLBoundary(kmlBoundary)
            }
            if (mmeBoundary != null) {
                loadMMEBoundary(mmeBoundary)
            }
        }
    }

    /**
     * Scans the saved mission plans file and returns the first plan whose uuid equals the extra.
     * Returns null when the key is absent or nothing matches.
     */
    private suspend fun getMissionPlanFromIntent(extras: Bundle): MissionPlan? {
        val missionPlanUUID = extras.getString("MissionPlanUUID") ?: return null
        MMEFileUtilities.readFromMissionPlansFile().forEach {

            if (it.uuid == missionPlanUUID) {
                return it
            }
        }
        return null
    }

    /**
     * Both the file path and the title extras are required. Lines are searched before boundaries,
     * so when a line and a polygon share a title, the line is returned.
     */
    private fun getKMLBoundaryFromExtras(extras: Bundle): KMLBoundary? {
        val kmlBoundaryPath = extras.getString("kmlBoundaryFilePath") ?: return null
        val boundaryTitle = extras.getString("kmlBoundaryTitle") ?: return null
        val kmlBoundaryGroup = KMLBoundaryGroup(kmlBoundaryPath)
        kmlBoundaryGroup.lines.forEach {
            if (it.title == boundaryTitle) {
                return it
            }
        }
        kmlBoundaryGroup.boundaries.forEach {
            if (it.title == boundaryTitle) {
                return it
            }
        }
        return null
    }

    private suspend fun getMMEBoundaryFromExtras(extras: Bundle): MMEBoundary? {
        // The group UUID is only required to be present; the lookup itself uses the boundary UUID
        // alone, via the application-wide boundaries handler.
        extras.getString("MMEBoundaryGroupUUID") ?: return null
        val boundaryUUID = extras.getString("MMEBoundaryUUID") ?: return null
        val mmeBoundariesHandler =MMEApplication.instance.mmeBoundariesHandler
        return mmeBoundariesHandler.getBoundary(boundaryUUID)
    }

    /**
     * Only the first entry of the active plans file is considered, and an empty file yields null.
     */
    private suspend fun getActiveMissionPlan(): ActiveMissionPlan? {
        val activeMissionPlans = MMEFileUtilities.readFromActiveMissionPlansFile()
        return if (activeMissionPlans.isNotEmpty()) activeMissionPlans[0] else null
    }

    /**
     * Suspends until the user answers a two-button alert. The "clear" answer discards the stored
     * active flight and loads the intent's plan instead; every other outcome resumes the active
     * plan.
     */
    private suspend fun thereIsAnActiveMissionPlanOnLoadedMissionPlan(
        missionPlan: MissionPlan,
        activeMissionPlan: ActiveMissionPlan
    ) {
        val title =
            context.resources.getString(R.string.archiver_previous_progress_warning_title)
        val message =
            context.resources.getString(R.string.archiver_previous_progress_warning_message)
        val clearButton =
            context.resources.getString(R.string.clearButtonTitle)
        val continueButton =
            context.resources.getString(R.string.continueButtonTitle)

        val buttons = listOf(
            AlertButtonSpec(id = "clear", title = clearButton),
            AlertButtonSpec(id = "continue", title = continueButton)
        )



        val alertMessageSpec = AlertMessageSpec(
            title = title,
            message = message,
            buttons = buttons
        )

        // Prompt and get result
        val result = uiAlertEventGateway.prompt(alertMessageSpec)

        // Handle the user's choice based on the returned ID

        if (result is DialogAlertResult.Button) {
            // These ids must match those given to AlertButtonSpec above; any id other than "clear"
            // resumes the active plan.
            when (result.id) {
                "clear" -> {
                    activeFlightArchiver.clearActiveFlightData()
                    // flightInProgress is turned off because this path never loads the active
                    // plan's progress, so the mission starts fresh from the intent's plan.
                    missionStateStore.updateMissionStateFlow { it.copy(flightInProgress = false) }
                    loadMissionPlan(missionPlan)
                }

                else -> loadActiveMissionPlan(activeMissionPlan)
            }
        } else {
            // A prompt result that is not a button press, such as a dismissal, resumes the active plan.
            loadActiveMissionPlan(activeMissionPlan)
        }
    }

    /**
     * Hands the plan to the archiver and copies its saved progress into the mission state, then
     * loads the plan it carries. flightNumber is one past the stored flight, so a stored
     * activeFlightNumber of 2 yields flight 3.
     */
    private fun loadActiveMissionPlan(activeMissionPlan: ActiveMissionPlan) {
        activeFlightArchiver.activeMissionPlan = activeMissionPlan

        missionStateStore.updateMissionStateFlow {
            it.copy(
                savedSurveyCornerTargetIndex = activeMissionPlan.savedSurveyCornerTargetIndex,
                imagePointLocations = activeMissionPlan.imageLocations,
                abandonmentLocations = activeMissionPlan.abandonmentPoints,
                missionUUID = activeMissionPlan.missionUUID,
                flightNumber = activeMissionPlan.activeFlightNumber + 1,
                flightInProgress = true
            )
        }

        // The embedded plan is loaded here, not the plan named by the intent.
        loadMissionPlan(activeMissionPlan.missionPlan)
    }

    /**
     * The method does not suspend, so the zoom event is launched in scope instead of being
     * awaited.
     */
    private fun loadMissionPlan(missionPlan: MissionPlan) {
        // The camera is rebuilt from the plan's stored settings number, qualified by the current
        // user-default camera settings.
        val cameraSetting = MMECameraUtilities.makeCameraSettingsQualifier(MMEUserDefaults.instance)
        val camera = CameraSettingsNumberController.makeCameraFromSettingsNumber(
            missionPlan.camera,
            cameraSetting
        )
        manualOriginLocationStore.setManualOriginLocation(missionPlan.home)
        // The plan's single altitude goes only into the field matching its type: NORMAL, GRID or
        // LINEAR set surveyAltitude, SPOT sets spotAltitude, ORBIT sets orbitAltitude. For
        // example, an ORBIT plan at 60 sets orbitAltitude to 60.0 and keeps the default
        // surveyAltitude. When MMEMissionType yields null for the stored type, missionType falls
        // back to NORMAL.
        userSurveyParametersStore.updateUserSurveyParameters {
            it.copy(
            camera = camera,
            maxDurationByBattery = missionPlan.maxBatt,
            userMaximumSpeed = missionPlan.maxSpeed,
            missionType = MMEMissionType(missionPlan.type) ?: MMEMissionType.NORMAL,
            acrossTrackOverlap = missionPlan.across,
            alongTrackOverlap = missionPlan.along,
            targetGroundLevelOffset = missionPlan.offset,
            surveyAltitude = if (missionPlan.type == MMEMissionType.NORMAL.rawValue
                || missionPlan.type == MMEMissionType.GRID.rawValue
                || missionPlan.type == MMEMissionType.LINEAR.rawValue
            )
                missionPlan.altitude.toDouble() else it.surveyAltitude,
            spotAltitude = if (missionPlan.type == MMEMissionType.SPOT.rawValue
            )
                missionPlan.altitude.toDouble() else it.spotAltitude,
            safeAltitude = missionPlan.nonSurveyHeight,
            orbitAltitude = if (missionPlan.type == MMEMissionType.ORBIT.rawValue
            )
                missionPlan.altitude.toDouble() else it.orbitAltitude,
            upperAltitude = missionPlan.upperAltitude,
            lowerAltitude = missionPlan.lowerAltitude,
            imagesPerOrbit = missionPlan.imagesPerOrbit,
            numOfOrbitPlanes = missionPlan.numOfOrbitPlanes,
            distanceBetweenOrbits = missionPlan.distanceBetweenOrbits,
            gimbalAngle = missionPlan.gimbalAngle,
            rotationRadians = missionPlan.rotation,
            numberOfPasses = missionPlan.passess,
            isActiveConnect = missionPlan.active,
            )
        }

        // The boundary is replaced before the markers are reset, so the map rebuilds from the new
        // polygon.
        boundaryLocationsStore.setBoundaryLocations(missionPlan.polygon.toList())
        mapViewController.resetTheMarkersAndBisections()
        // The centre is read back from the store just written. When centerMass gives null, no zoom
        // event is sent.
        val centerMassLocation = boundaryLocationsStore.boundaryLocationsFlow.value.centerMass()
        if (centerMassLocation != null) {
            val boundaryRegion = MMELocationRegion(
                boundaryLocationsStore.boundaryLocationsFlow.value,
                centerMassLocation
            )

            // The event is delivered asynchronously and may arrive after this method and its
            // caller have returned.
            scope.launch {
                uiAlertEventGateway.sendEvent(NewMissionUiEvent.ZoomToLoc(centerMassLocation, 16.0))
            }
        }
    }

    /**
     * A boundary without locs is ignored entirely: the selection store is not updated and the map
     * is untouched.
     */
    private suspend fun loadMMEBoundary(mmeBoundary: MMEBoundary) {
        val polygon = mmeBoundary.locs ?: return
        selectedMMEBoundaryStore.updateMMEBoundary(mmeBoundary)
        loadCommonBoundary(polygon)
    }

    /**
     * The KML boundary is stored and drawn first; then any nonzero type switches the mission to
     * LINEAR. Type 0 leaves the current mission type.
     */
    private suspend fun loadKMLBoundary(kmlBoundary: KMLBoundary) {
        selectedKMLBoundaryStore.updateKMLBoundary(kmlBoundary)
        loadCommonBoundary(kmlBoundary.locs)
        if (kmlBoundary.type != 0) {

            userSurveyParametersStore.updateUserSurveyParameters {
                it.copy(missionType = MMEMissionType.LINEAR)
            }        }
    }

    /**
     * Shared by both boundary loaders. Unlike loadMissionPlan, it awaits sendEvent directly, so
     * the caller suspends until the zoom event is handed off.
     */
    private suspend fun loadCommonBoundary(polygon: List<MMELocation>) {

        boundaryLocationsStore.setBoundaryLocations(polygon)
        mapViewController.resetTheMarkersAndBisections()

        val centerMassLocation = polygon.centerMass()

        if (centerMassLocation != null) {
            uiAlertEventGateway.sendEvent(NewMissionUiEvent.ZoomToLoc(centerMassLocation, 16.0))
        }
    }

    /**
     * Each saved parameter is used only when its key exists; otherwise the store's current value
     * is kept, so a repeated call changes nothing for missing keys. rotationRadians is always
     * reset to 0.0 and isActiveConnect is always set to true.
     */
    private fun loadDefaultUserDefineableMissionParameters() {
        // An unset battery limit falls back to 17
        var maxBattery = MMEUserDefaults.instance.getDoubleValue("MaxBattery")
        // A stored 0.0 is treated the same as no value, so 0.0 becomes 17.0 while a stored 22.0 is
        // kept.
        if (maxBattery == 0.0) {
            maxBattery = 17.0
        }

        val gimbalAngle = if (MMEUserDefaults.instance.objectExists("gimbalAngleSurveyParameter"))
            MMEUserDefaults.instance.getIntegerValue("gimbalAngleSurveyParameter")
        else userSurveyParametersStore.userSurveyParametersFlow.value.gimbalAngle

        val surveyAltitude = if (MMEUserDefaults.instance.objectExists("surveyAltitudeSurveyParameter"))
            MMEUserDefaults.instance.getDoubleValue("surveyAltitudeSurveyParameter")
        else userSurveyParametersStore.userSurveyParametersFlow.value.surveyAltitude

        val spotAltitude = if (MMEUserDefaults.instance.objectExists("spotAltitudeSurveyParameter"))
            MMEUserDefaults.instance.getDoubleValue("spotAltitudeSurveyParameter")
        else userSurveyParametersStore.userSurveyParametersFlow.value.spotAltitude

        val safeAltitude = if (MMEUserDefaults.instance.objectExists("safeAltitudeSurveyParameter"))
            MMEUserDefaults.instance.getDoubleValue("safeAltitudeSurveyParameter")
        else userSurveyParametersStore.userSurveyParametersFlow.value.safeAltitude

        val orbitAltitude = if (MMEUserDefaults.instance.objectExists("orbitAltitudeSurveyParameter"))
            MMEUserDefaults.instance.getDoubleValue("orbitAltitudeSurveyParameter")
        else userSurveyParametersStore.userSurveyParametersFlow.value.orbitAltitude

        val alongTrackOverlap = if (MMEUserDefaults.instance.objectExists("alongTrackOverlapSurveyParameter"))
            MMEUserDefaults.instance.getIntegerValue("alongTrackOverlapSurveyParameter")
        else userSurveyParametersStore.userSurveyParametersFlow.value.alongTrackOverlap

        val acrossTrackOverlap = if (MMEUserDefaults.instance.objectExists("acrossTrackOverlapSurveyParameter"))
            MMEUserDefaults.instance.getIntegerValue("acrossTrackOverlapSurveyParameter")
        else userSurveyParametersStore.userSurveyParametersFlow.value.acrossTrackOverlap

        // Unlike the parameters above, the speed is read without an objectExists check, so
        // whatever getDoubleValue gives for a missing key is used.
        val maxSpeed =  MMEUserDefaults.instance.getDoubleValue("maximumFlightSpeedSetting")
        // Only the exact string "video" marks a video mission; any other value, including a
        // missing one, means it is not a video mission.
        val videoCapture = MMEUserDefaults.instance.getStringValue("dataCaptureFormat") == "video"
        // The plan loaders run after this update, so any plan values replace these defaults.
        userSurveyParametersStore.updateUserSurveyParameters {
            it.copy(
                isLightAdjusted = MMEUserDefaults.instance.getBoolValue("settingLightSpeedSetting"),
                movableHomePoint = MMEUserDefaults.instance.getBoolValue("settingMovableHomePoint"),
                userMaximumSpeed = maxSpeed,
                maxDurationByBattery = maxBattery,
                surveyAltitude = surveyAltitude,
                acrossTrackOverlap = acrossTrackOverlap,
                alongTrackOverlap = alongTrackOverlap,
                spotAltitude = spotAltitude,
                safeAltitude = safeAltitude,
                orbitAltitude = orbitAltitude,
                isVideoMission = videoCapture,
                rotationRadians = 0.0,
                gimbalAngle = gimbalAngle,
                isActiveConnect = true
            )
        }
    }


}
