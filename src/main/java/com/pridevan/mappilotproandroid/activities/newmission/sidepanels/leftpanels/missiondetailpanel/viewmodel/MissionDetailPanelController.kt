/*
 * Builds the mission detail side panel's state and handles its buttons. In init, two collectors
 * start on the given scope. One merges mission estimates, the loaded mission plan, the lock flag
 * and user survey parameters into a fully formatted UI state. The other listens for mission step
 * events and flips only the unlock button. Panel intents arrive through onIntent, which saves the
 * mission, shows confirmation dialogs through the alert gateway and on "ok" clears shared stores,
 * or writes the panel's open state into the new-mission UI store.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.missiondetailpanel.viewmodel

import android.annotation.SuppressLint
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.AlertButtonSpec
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.operation.MMEMissionStateStore
import com.pridevan.dronekitlibrary.operation.MMEMissionStepEvent
import com.pridevan.dronekitlibrary.surveyparameters.MissionEstimates
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.ActiveFlightArchiver
import com.pridevan.mappilotproandroid.activities.newmission.IsLockedStore
import com.pridevan.mappilotproandroid.activities.newmission.MissionSaver
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionUIState
import com.pridevan.mappilotproandroid.activities.newmission.stores.BoundaryLocationsStore
import com.pridevan.mappilotproandroid.activities.newmission.stores.ManualOriginLocationStore
import com.pridevan.mappilotproandroid.activities.newmission.stores.NewMissionUIStore
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Most String.format calls below use no explicit Locale, so their decimal separators follow the
 * device default; only the flight-time string pins Locale.US.
 */
@SuppressLint("DefaultLocale")
class MissionDetailPanelController(
    private val scope: CoroutineScope,
    private val newMissionUIStore : NewMissionUIStore,
    private val missionEstimatesFlow: StateFlow<MissionEstimates>,
    private val isLockedStore: IsLockedStore,
    private val eventGateway: UIAlertEventGateway,
    private val boundaryLocationsStore: BoundaryLocationsStore,
    private val routeSpecificationsFlow: StateFlow<RouteSpecifications>,
    private val originLocationFlow: StateFlow<MMELocation?>,
    private val missionStateStore : MMEMissionStateStore,
    private val friendlyNameFlow : StateFlow<String>,
    private val missionStepEvents : SharedFlow<MMEMissionStepEvent>,
    private val activeFlightArchiver : ActiveFlightArchiver,
    private val userSurveyParametersFlow: StateFlow<UserSurveyParameters>,
    private val manualOriginLocationStore : ManualOriginLocationStore
) {
    /**
     * Holds the default MissionDetailPanelUIState until the combined collector below produces its
     * first value; both collectors write into it.
     */
    private val _uiState = MutableStateFlow(MissionDetailPanelUIState())
    val uiState: StateFlow<MissionDetailPanelUIState> = _uiState.asStateFlow()

    init {
        // Combine missionEstimatesFlow & loadedMissionPlan into UI state
        scope.launch {
            // combine waits until each of the four sources has emitted once, then rebuilds the
            // whole state on any later change; distinctUntilChanged keeps unrelated mission state
            // updates from re-running it unless loadedMissionPlan itself changes.
            combine(
                missionEstimatesFlow,
                missionStateStore.missionStateFlow.map { it.loadedMissionPlan }.distinctUntilChanged(),
                isLockedStore.isLockedFlow,
                userSurveyParametersFlow
            ) { missionEstimates, loadedMissionPlan, isLocked, userSurveyParameters ->

                val friendlyMissionPlanSpeed : String =
                    if (MMEUserDefaults.instance.getBoolValue("isMetric"))
                        "${String.format("%.2f m/s", userSurveyParameters.surveySpeed)}"
                    else
                        "${String.format("%.2f mph", GeoUtilities.mphFrom(userSurveyParameters.surveySpeed))}"

                // estimatedSurveyArea is taken as acres; the metric branch converts with 0.404686
                // hectares per acre, e.g. 10 acres gives "4.05 hect".
                val areaOfSurvey =
                    if (MMEUserDefaults.instance.getBoolValue("isMetric"))
                        "${String.format("%.2f hect", missionEstimates.estimatedSurveyArea * 0.404686)}"
                    else
                        "${String.format("%.2f acres", missionEstimates.estimatedSurveyArea)}"


                // estimatedSurveyDistance is in metres; metric divides by 1000, e.g. 2500 gives
                // "2.50 km", while imperial goes through GeoUtilities.mileFromMeter.
                val missionPlanDistance =
                    if (MMEUserDefaults.instance.getBoolValue("isMetric"))
                        "${String.format("%.2f km", missionEstimates.estimatedSurveyDistance / 1000.0)}"
                    else
                        "${String.format("%.2f mi", GeoUtilities.mileFromMeter(missionEstimates.estimatedSurveyDistance))}"

                // estimatedFlightTime is split into minutes and seconds by integer division and
                // remainder, e.g. 125 gives "2m 5s".
                val timeNeededStr = String.format(
                    Locale.US,
                    "%dm %ds",
                    missionEstimates.estimatedFlightTime / 60,
                    missionEstimates.estimatedFlightTime % 60
                )

                // When dataCaptureFormat is "video", this field carries numberOfBatteries instead
                // of estimatedNumberOfImages.
                val numberOfImages =
                    if (MMEUserDefaults.instance.getStringValue("dataCaptureFormat") == "video")
                        "${missionEstimates.numberOfBatteries}"
                    else
                        "${missionEstimates.estimatedNumberOfImages}"

                val numberOfBoundaryPoints = "${missionEstimates.numberOfPoints}"

                // Both flags start false, so a locked mission or one with no sub-flights hides the
                // trash and save buttons.
                var hasUnlockedSubFlightsWithPlan = false
                var hasUnlockedSubFlightsWithoutPlan = false

                // Sub-flight flags are only raised while the mission is unlocked
                if (missionEstimates.subFlights.size > 0 && !isLocked) {
                    hasUnlockedSubFlightsWithPlan = true
                }
                // The save flag is a stricter case of the trash flag. Example: unlocked with 3
                // sub-flights and a plan loaded shows trash only; with no plan loaded it shows
                // both.
                if (missionEstimates.subFlights.size > 0 && loadedMissionPlan == null && !isLocked) {
                    hasUnlockedSubFlightsWithoutPlan = true
                }

                // Here showUnlockButton simply mirrors isLocked.
                MissionDetailPanelUIState(
                    cameraStr = userSurveyParameters.camera.shortFriendlyName,
                    areaStr = areaOfSurvey,
                    distanceStr = missionPlanDistance,
                    flightTimeStr = timeNeededStr,
                    numberPointsStr = numberOfBoundaryPoints,
                    numberImagesStr = numberOfImages,
                    numberBatteriesStr = "${missionEstimates.numberOfBatteries}",
                    storageStr = "${String.format("%.2f GB", missionEstimates.storageRequired)}",
                    surveySpeedStr = friendlyMissionPlanSpeed,
                    showTrashButton = hasUnlockedSubFlightsWithPlan,
                    showSaveButton = hasUnlockedSubFlightsWithoutPlan,
                    showUnlockButton = isLocked
                )
            }.collect {
                // Replaces the entire state, so a showUnlockButton value set by a step event below lasts
                // only until the next combined emission.
                _uiState.value = it
            }
        }

        // Step events override only showUnlockButton. Mission start unlocks and landing locks, and every
        // other field keeps its value.
        scope.launch {
            // This collector runs for as long as scope lives; events other than mission start and
            // landed are ignored.
            missionStepEvents.collect { event ->
                if (event is MMEMissionStepEvent.TransitionedToMissionStartStep){
                    _uiState.update {
                        it.copy(showUnlockButton = false)
                    }
                }
                else if (event is MMEMissionStepEvent.TransitionedToLandedStep){
                    _uiState.update {
                        it.copy(showUnlockButton = true)
                    }
                }
            }
        }
    }

    /**
     * Returns without saving or logging when no origin location is known yet. The suspend call is
     * started from onIntent inside scope.launch.
     */
    suspend fun onSaveButton(){
        // Reads snapshot values of the origin and route flows, so the save uses whatever they hold
        // at the moment of the tap.
        val originLocation = originLocationFlow.value?: return
        val routeSpecifications = routeSpecificationsFlow.value

        Firebase.crashlytics.log("onSaveButton")

        // A new MissionSaver is built per tap. Camera and survey parameters come from the route
        // specifications rather than from userSurveyParametersFlow, so they match the computed
        // route.
        MissionSaver(
            context = MMEApplication.instance,
            eventGateway = eventGateway,
            friendlyNameFlow = friendlyNameFlow
        ).saveMission(
            missionState = missionStateStore.missionStateFlow.value,
            scope = scope,
            camera = routeSpecifications.usedCamera,
            surveyParameters = routeSpecifications.userSurveyParameters,
            routeSpecs = routeSpecifications,
            currentLocation = originLocation
        )

    }

    /**
     * Asks for confirmation before unlocking; the state change happens later, inside the launched
     * coroutine, not when this function returns.
     */
    fun onUnlockButton(){
        // Each prompt gets a fresh random id.
        val id = UUID.randomUUID().toString()
        val spec =
            AlertMessageSpec(
                id,
                "Unlock Mission?",
                "This will clear any active missions and will make your boundary annotations editable.",
                listOf(
                    AlertButtonSpec(
                        "cancel",
                        MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)
                    ),
                    AlertButtonSpec().makeOkButton()
                )
            )

        scope.launch {
            // prompt suspends until the dialog is answered. Only a Button result whose id is "ok"
            // acts; cancel or any other result leaves lock and flight data untouched.
            val result = eventGateway.prompt(spec)
            when (result) {
                is DialogAlertResult.Button -> {
                    // Handle result for your *specific* dialog
                    val id = (result as? DialogAlertResult.Button)?.id
                    if (id == "ok") {
                        // Clearing the lock flips isLockedFlow, which re-runs the combined
                        // collector, so showUnlockButton turns false and the trash and save flags
                        // can appear.
                        isLockedStore.updateIsLocked(false)
                        activeFlightArchiver.clearActiveFlightData()
                    }
                }
            }
        }
    }

    /**
     * Asks for confirmation before wiping the current layout; like unlock, the work happens in a
     * coroutine after the dialog answers.
     */
    fun onTrashButton(){
        Firebase.crashlytics.log("onTrashButton")
        val id = UUID.randomUUID().toString()
        val spec =
            AlertMessageSpec(
                id,
                MMEApplication.instance.resources.getString(R.string.layout_detail_clear_boundary_title),
                MMEApplication.instance.resources.getString(R.string.layout_detail_clear_boundary_message),
                listOf(
                    AlertButtonSpec(
                        "cancel",
                        MMEApplication.instance.resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)
                    ),
                    AlertButtonSpec().makeOkButton()
                )
            )

        scope.launch {
            val result = eventGateway.prompt(spec)
            when (result) {
                is DialogAlertResult.Button -> {
                    // Handle result for your *specific* dialog
                    val id = (result as? DialogAlertResult.Button)?.id
                    // On "ok" it clears active flight data, resets the manual origin to null,
                    // empties the boundary list and unlocks. That leaves the mission editable and
                    // without a boundary.
                    if (id == "ok") {
                        activeFlightArchiver.clearActiveFlightData()
                        manualOriginLocationStore.setManualOriginLocation(null)
                        boundaryLocationsStore.setBoundaryLocations(listOf())
                        isLockedStore.updateIsLocked(false)

                    }
                }
            }
        }
    }

    /**
     * Routes each panel intent to its handler. Save needs a suspend call, so it is launched here,
     * while trash and unlock launch their own coroutines.
     */
    fun onIntent(intent: MissionDetailPanelIntent) {
        when (intent) {
            MissionDetailPanelIntent.TrashButtonClicked.INSTANCE -> onTrashButton()
            MissionDetailPanelIntent.SaveButtonClicked.INSTANCE -> scope.launch { onSaveButton() }
            MissionDetailPanelIntent.UnlockButtonClicked.INSTANCE -> onUnlockButton()
            // Open and closed state lives in the shared new-mission UI store, so other panels
            // reading missionDetailPanelIsOpen see the change; only that field is copied over.
            MissionDetailPanelIntent.SlideOpen.INSTANCE -> {
                newMissionUIStore.updateNewMissionUiState {
                    it.copy(
                        missionDetailPanelIsOpen = true
                    )
                }
            }
            // Mirrors SlideOpen and sets missionDetailPanelIsOpen back to false, leaving the rest
            // of the new-mission UI state unchanged.
            MissionDetailPanelIntent.SlideClosed.INSTANCE -> {
                newMissionUIStore.updateNewMissionUiState {
                    it.copy(
                        missionDetailPanelIsOpen = false
                    )
                }
            }
        }
    }
}
