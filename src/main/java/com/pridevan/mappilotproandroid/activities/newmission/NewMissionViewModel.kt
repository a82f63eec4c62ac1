/*
 * Holds the state of the new mission screen and wires every panel controller to it. The stores for
 * survey parameters, their extrema, boundary points, manual origin, lock flag and UI state are
 * MutableStateFlows that this class exposes through the store interfaces it implements, so
 * controllers receive `this` and write back through it. Boundary, origin and parameters feed the
 * route specifications, and those with the origin feed the mission estimates; terrain, mission,
 * upload, map and panel controllers consume these flows. The screen reads the exposed UI states
 * and sends intents to the on…Intent methods, which mostly forward to a single controller.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEViewModel
import com.pridevan.dronekitlibrary.MapViewIntent
import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundary
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundary
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.LocationManagerState
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.surveyparameters.MissionEstimates
import com.pridevan.dronekitlibrary.surveyparameters.RouteSpecifications
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersExtrema
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersExtremaStore
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersStore
import com.pridevan.dronekitlibrary.surveyparameters.deriveGroundResolutionCmPx
import com.pridevan.dronekitlibrary.surveyparameters.withClampedGroundOffset
import com.pridevan.dronekitlibrary.surveyparameters.withClampedMaxUserSpeed
import com.pridevan.dronekitlibrary.surveyparameters.withClampedUserMaximumSpeed
import com.pridevan.dronekitlibrary.surveyparameters.withValidSurveySpeedOrCurrent
import com.pridevan.dronekitlibrary.terrainaware.profiler.TerrainProfileData
import com.pridevan.mappilotproandroid.activities.newmission.flightlogger.FlightLoggerController
import com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel.MapViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.gimbalanglesview.GimbalAnglesViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.gimbalanglesview.viewmodel.GimbalAnglesViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.viewmodel.OrbitPanelController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.viewmodel.OrbitPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.RTKPanelController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.RTKPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.customnetwork.RTKCustomNetworkInputViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.customnetwork.RTKCustomNetworkInputViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.plotcontainer.PlotContainerController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.plotcontainer.PlotContainerIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.terrainpanel.TerrainPanelController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.terrainpanel.TerrainPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel.VerticalPanelController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel.VerticalPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.viewmodel.ChangeMapTypePanelController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.viewmodel.ChangeMapTypePanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.missiondetailpanel.viewmodel.MissionDetailPanelController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.missiondetailpanel.viewmodel.MissionDetailPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.aircrafterrorpanel.viewmodel.AircraftErrorPanelController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.aircrafterrorpanel.viewmodel.AircraftErrorPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.viewmodel.FlightControlPanelController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.viewmodel.FlightControlPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats.viewmodel.FlightStatsPanelController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats.viewmodel.FlightStatsPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.PickerViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.aperture.AperturePickerViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.exposure.ExposurePickerViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.iso.ISOPickerViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews.shutterspeed.ShutterSpeedPickerViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.viewmodel.ExposureSettingsViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.viewmodel.ExposureSettingsViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.focusslider.viewmodel.FocusSliderSettingsViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.focusslider.viewmodel.FocusSliderSettingsViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.whitebalancesettingsview.viewmodel.WhiteBalanceSettingsViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.whitebalancesettingsview.viewmodel.WhiteBalanceSettingsViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.viewmodel.SettingsSatelliteViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.viewmodel.SettingsSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.viewmodel.FPVPanelController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.viewmodel.FPVPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel.ExitPanelController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel.ExitPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.altitude.viewmodel.AltitudeSatelliteViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.altitude.viewmodel.AltitudeSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.distancebetweenorbits.viewmodel.DistanceBetweenOrbitsSatelliteViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.distancebetweenorbits.viewmodel.DistanceBetweenOrbitsSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.gimbalangle.viewmodel.GimbalAngleSatelliteViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.gimbalangle.viewmodel.GimbalAngleSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.groundoffset.viewmodel.GroundOffsetSatelliteViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.groundoffset.viewmodel.GroundOffsetSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed.viewmodel.MaxSpeedSatelliteViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed.viewmodel.MaxSpeedSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxtime.viewmodel.MaxTimeSatelliteViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxtime.viewmodel.MaxTimeSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.viewmodel.MissionTypeSatelliteViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.viewmodel.MissionTypeSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.numberofpasses.viewmodel.NumberOfPassesSatelliteViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.numberofpasses.viewmodel.NumberOfPassesSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages.viewmodel.OrbitImagesSatelliteViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages.viewmodel.OrbitImagesSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.overlap.viewmodel.OverlapSatelliteViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.overlap.viewmodel.OverlapSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation.viewmodel.RotationSatelliteViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation.viewmodel.RotationSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.safeheight.viewmodel.SafeAltitudeSatelliteViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.safeheight.viewmodel.SafeAltitudeSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.surfacedistance.viewmodel.SurfaceDistanceSatelliteViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.surfacedistance.viewmodel.SurfaceDistanceSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange.viewmodel.VerticalAltitudeRangeSatelliteViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange.viewmodel.VerticalAltitudeRangeSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation.viewmodel.VerticalOrientationSatelliteViewController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation.viewmodel.VerticalOrientationSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuController
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntent
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpState
import com.pridevan.mappilotproandroid.activities.newmission.stores.BoundaryLocationsStore
import com.pridevan.mappilotproandroid.activities.newmission.stores.ManualOriginLocationStore
import com.pridevan.mappilotproandroid.activities.newmission.stores.NewMissionUIStore
import com.pridevan.mappilotproandroid.activities.newmission.terrainaware.TerrainProfileController
import com.pridevan.mappilotproandroid.activities.newmission.terrainaware.TerrainSourceController
import com.pridevan.mappilotproandroid.droneadapters.ProductAdapter
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionController
import com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter.MissionUploadProcessor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for the new mission screen; owns the screen's flows and panel controllers.
 */
class NewMissionViewModel(application: Application) :
    MMEViewModel(application),
    UserSurveyParametersStore,
    UserSurveyParametersExtremaStore,
    NewMissionUIAlertEventGateway,
    BoundaryLocationsStore,
    ManualOriginLocationStore,
    NewMissionUIStore,
    IsLockedStore,
    SelectedKMLBoundaryStore,
    SelectedMMEBoundaryStore,
    FlightLoggerFunnel,
    TerrainAdjustedPermission {

    /**
     * Plain mutable field, not a flow, so nothing is notified when it changes. Readers get
     * whatever was last passed to setSuState, and null until the first call.
     */
    private var suState : StartUpState? = null

    /**
     * Returns the start-up state exactly as last stored; callers must handle null, which is both
     * the initial value and a value setSuState accepts.
     */
    fun getSuState() : StartUpState? {
        return suState
    }
    /**
     * Overwrites the stored start-up state with no checks; passing null clears it.
     */
    fun setSuState(state : StartUpState?) {
        suState = state
    }

    // -------------------------- UI EVENTS --------------------------

    private val _uiEvents = Channel<NewMissionUiEvent>(capacity = Channel.UNLIMITED)
    /**
     * The channel has UNLIMITED capacity and receiveAsFlow fans out, so each event goes to one
     * collector only. Events sent while nothing collects stay buffered and are delivered in order
     * once the screen collects again.
     */
    val uiEvents = _uiEvents.receiveAsFlow()

    /**
     * With an UNLIMITED channel, send does not wait for buffer space. It is still a suspend
     * function, so callers must call it from a coroutine.
     */
    override suspend fun sendEvent(event: NewMissionUiEvent) {
        _uiEvents.send(event)
    }


    // -------------------------- LocationManager state --------------------------

    val locationManagerFlow : StateFlow<LocationManagerState> =
        MMEApplication.instance.locManager.locationManagerStateFlow


    /**
     * Starts unlocked. The lock flag is written only through updateIsLocked, and isLockedFlow is
     * the read-only view that controllers observe.
     */
    val _isLockedFlow : MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isLockedFlow : StateFlow<Boolean> = _isLockedFlow.asStateFlow()


    /**
     * StateFlow compares new values by equality, so setting the value it already holds does not
     * wake collectors. Calling updateIsLocked(true) twice produces one emission.
     */
    override fun updateIsLocked(isLocked : Boolean) {
        _isLockedFlow.value = isLocked
    }

    // -------------------------- Unifying UI State --------------------------
    var _newMissionUiState = MutableStateFlow(NewMissionUIState())
    /**
     * Read-only view of the screen-wide UI state. Panels read their open or closed flags here,
     * while writes go through updateNewMissionUiState or, in this class, directly through
     * _newMissionUiState.update.
     */
    var newMissionUiState: StateFlow<NewMissionUIState> = _newMissionUiState.asStateFlow()

    /**
     * MutableStateFlow.update applies the transform with compare-and-set and retries if another
     * writer got in first, so the transform may run more than once and must only compute the new
     * copy, with no side effects.
     */
    override fun updateNewMissionUiState(transform: (NewMissionUIState) -> NewMissionUIState) {
        _newMissionUiState.update { transform(it) }
    }
    // -------------------------- Settings --------------------------

    private val _selectedKMLBoundaryFlow = MutableStateFlow<KMLBoundary?>(null)
    /**
     * Null until a KML boundary is chosen. The map view controller and the mission loader both
     * receive this flow or its store, so a value set here reaches both.
     */
    override val selectedKMLBoundaryFlow: StateFlow<KMLBoundary?> = _selectedKMLBoundaryFlow.asStateFlow()
    /**
     * Replaces the current selection. Passing null clears it, and passing an equal boundary does
     * not re-emit.
     */
    override fun updateKMLBoundary(boundary: KMLBoundary?) {
        _selectedKMLBoundaryFlow.value = boundary
    }

    /**
     * Same pattern as the KML selection: nullable, starts at null, and written only through
     * updateMMEBoundary.
     */
    private val _selectedMMEBoundaryFlow = MutableStateFlow<MMEBoundary?>(null)
    override val selectedMMEBoundaryFlow: StateFlow<MMEBoundary?> = _selectedMMEBoundaryFlow.asStateFlow()
    override fun updateMMEBoundary(boundary: MMEBoundary?) {
        _selectedMMEBoundaryFlow.value = boundary
    }

    /**
     * Built once, during construction, from the stored integer "settingCamera" and a qualifier
     * made from the same user defaults. Nothing in this class writes to it afterwards, so its
     * value also serves as the start value for cameraFlow and the survey parameter defaults.
     */
    private val _settingsCameraFlow = MutableStateFlow(
        CameraSettingsNumberController.makeCameraFromSettingsNumber(
            MMEUserDefaults.instance.getIntegerValue("settingCamera"),
            MMECameraUtilities.makeCameraSettingsQualifier(MMEUserDefaults.instance)
        )
    )
    /**
     * Read-only view of the stored settings camera. The product adapter and the start-up camera
     * name logger read it.
     */
    val settingsCameraFlow : StateFlow<MMECamera> = _settingsCameraFlow.asStateFlow()



    /**
     * Boundary polygon for the current mission/survey area; empty when no boundary is loaded.
     */
    private val _boundaryLocationsFlow = MutableStateFlow<List<MMELocation>>(emptyList())
    /**
     * Read by the friendly-name, route, map and mission detail logic. An empty list is the start
     * value, and each consumer handles it in its own way.
     */
    override val boundaryLocationsFlow: StateFlow<List<MMELocation>> = _boundaryLocationsFlow.asStateFlow()
    /**
     * Replaces the whole point list at once; there is no per-point edit here. A list equal to the
     * current one does not re-emit, because StateFlow compares with equals.
     */
    override fun setBoundaryLocations(boundaryLocations: List<MMELocation>) {
        _boundaryLocationsFlow.value = boundaryLocations
    }

    /**
     * Starts from the default extrema. ExtremaCollector writes it during init, through
     * updateUserSurveyParametersExtrema, whenever the subscription tier, the survey camera or the
     * connected camera emits.
     */
    val _userSurveyParametersExtremaFlow = MutableStateFlow(UserSurveyParametersExtrema())
    override val userSurveyParametersExtremaFlow: StateFlow<UserSurveyParametersExtrema> =
        _userSurveyParametersExtremaFlow

    /**
     * Atomic read-modify-write. A change here does not by itself re-clamp the current survey
     * parameters; the new limits apply from the next updateUserSurveyParameters call onward.
     */
    override fun updateUserSurveyParametersExtrema(transform: (UserSurveyParametersExtrema) -> UserSurveyParametersExtrema) {
        _userSurveyParametersExtremaFlow.update { cur -> transform(cur) }
    }

    /**
     * Data class copy takes positional arguments in declaration order, so this call swaps only the
     * 21st and 36th properties for stored booleans and passes every other component through
     * unchanged. Reordering or inserting constructor properties in UserSurveyParameters would
     * silently change which fields these two stored values land in. settingsCameraFlow is declared
     * above, so it is already initialised here.
     */
    private val _userSurveyParametersFlow = MutableStateFlow(
        UserSurveyParameters(settingsCameraFlow.value).let { defaults ->
            // Constructor defaults, with the stored data capture format and victory lap settings applied
            defaults.copy(
                defaults.component1(),
                defaults.component2(),
                defaults.component3(),
                defaults.component4(),
                defaults.component5(),
                defaults.component6(),
                defaults.component7(),
                defaults.component8(),
                defaults.component9(),
                defaults.component10(),
                defaults.component11(),
                defaults.component12(),
                defaults.component13(),
                defaults.component14(),
                defaults.component15(),
                defaults.component16(),
                defaults.component17(),
                defaults.component18(),
                defaults.component19(),
                defaults.component20(),
                MMEUserDefaults.instance.getBoolValue("dataCaptureFormat"),
                defaults.component22(),
                defaults.component23(),
                defaults.component24(),
                defaults.component25(),
                defaults.component26(),
                defaults.component27(),
                defaults.component28(),
                defaults.component29(),
                defaults.component30(),
                defaults.component31(),
                defaults.component32(),
                defaults.component33(),
                defaults.component34(),
                defaults.component35(),
                MMEUserDefaults.instance.getBoolValue("victoryLapSetting")
            )
        }
    )

    /**
     * Read-only view of the survey parameters. Every write goes through
     * updateUserSurveyParameters, so every value seen here has already been through its derivation
     * and clamping chain.
     */
    override val userSurveyParametersFlow: StateFlow<UserSurveyParameters> = _userSurveyParametersFlow.asStateFlow()
    /**
     * Callers give only their own change as the transform; the shared post-processing is applied
     * here, so no caller can store unclamped values through this store.
     */
    override fun updateUserSurveyParameters(transform: (UserSurveyParameters) -> UserSurveyParameters) {
        // The steps run in a fixed order: the caller's transform, then the ground resolution
        // derivation, then the ground offset clamp, then the survey speed check against the
        // previous value cur and the current extrema, then the two maximum speed clamps. Each step
        // sees the output of the one before, so moving a clamp ahead of the transform would let
        // the transform undo it. The extrema are read at call time, inside the update lambda.
        _userSurveyParametersFlow.update { cur ->
            cur
                .let(transform)
                .deriveGroundResolutionCmPx()
                .withClampedGroundOffset()
                .withValidSurveySpeedOrCurrent(
                    cur,
                    userSurveyParametersExtremaFlow.value
                )
                .withClampedUserMaximumSpeed(userSurveyParametersExtremaFlow.value)
                .withClampedMaxUserSpeed()
        }
    }


    /**
     * The camera follows the survey parameters through SurveyCameraFlow and starts from the
     * stored settings camera. WhileSubscribed(5_000) keeps the upstream running for 5 s after the
     * last subscriber leaves, so a brief resubscribe, such as a configuration change, does not
     * restart it.
     */
    val cameraFlow : StateFlow<MMECamera> = SurveyCameraFlow(userSurveyParametersFlow)
        .distinctUntilChanged()
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            _settingsCameraFlow.value
        )

    /**
     * Mission friendly name derived from the boundary locations,
     * "MISSION_NAME_HERE" until one is available.
     */
    val friendlyNameFlow : StateFlow<String> =
        BoundaryCenterFlow(boundaryLocationsFlow)
            .debounce(1000L)
            .filterNotNull()
            .distinctUntilChanged()
            .mapLatest { it.toString() }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = "MISSION_NAME_HERE"
            )

    /**
     * Built with the screen's scope, so its internal work ends when the view model is cleared. It
     * also receives the shared location manager state and the stored settings camera.
     */
    val productAdapter = ProductAdapter(viewModelScope, locationManagerFlow,settingsCameraFlow)

    /**
     * Mode-aware drone.
     * Behavior:
     *  - If the camera is export-only → camera.defaultDrone() (export-only always wins)
     *  - Else → use productAdapter.connectedAircraftFlow if non-null
     *  - Else fallback to the current cameraFlow value's defaultDrone()
     */
    val droneFlow : StateFlow<MMEDrone> =
        combine(
            cameraFlow,
            productAdapter.connectedAircraftFlow
        ) { camera, drone ->
            when {

                camera.exportOnly -> camera.defaultDrone()
                // The combine re-runs whenever the camera or the connected aircraft emits.
                // Example: with a non-export camera and an aircraft connected, changing the camera
                // still yields the same aircraft, and distinctUntilChanged suppresses the repeat.
                // A StateFlow always holds a value, so the first result arrives as soon as the
                // flow is collected.
                drone != null -> drone
                else -> cameraFlow.value.defaultDrone()
            }
        }
            .distinctUntilChanged()
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000L),
                initialValue = cameraFlow.value.defaultDrone()
            )


    /**
     * Derived from flight controller telemetry through IsFlyingFlow. It starts false, and while
     * nothing subscribes it keeps its last value without following telemetry.
     */
    val screenOnFlow : StateFlow<Boolean>  = IsFlyingFlow(productAdapter.flightControllerAdapter.flightControllerTelemetryFlow)
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * Folds FC telemetry samples into the aircraft origin,
     * or null before any origin is known.
     */
    val aircraftOriginFlow: StateFlow<MMELocation?> =
        AcLocationFlow(GroundTelemetryFlow(productAdapter.fcTelemetry))
            .runningFold(null, AircraftOriginPicker::pick)
            .distinctUntilChanged()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * Manual origin override; null means no override.
     */
    private val _manualOriginLocationFlow = MutableStateFlow<MMELocation?>(null)
    /**
     * Read-only view of the manual override. It is one of the three inputs to originLocationFlow,
     * and the map view, mission loader and mission detail panel receive the store so they can set
     * or clear it.
     */
    override val manualOriginLocationFlow : StateFlow<MMELocation?> = _manualOriginLocationFlow.asStateFlow()
    override fun setManualOriginLocation(location: MMELocation?) {
        _manualOriginLocationFlow.value = location
    }

    /**
     * Final mission origin, combined from the aircraft origin, the connected aircraft
     * and the manual override, sampled every 500 ms.
     */
    val originLocationFlow: StateFlow<MMELocation?> =
        combine(
            aircraftOriginFlow,
            productAdapter.connectedAircraftFlow,
            manualOriginLocationFlow,
            ::originLocationFlowLambda
        )
            .sample(500L)
            .distinctUntilChanged()
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Recomputed whenever the boundary, the origin or the parameters change. Until the first
     * combined result, it holds a RouteSpecifications built from the parameters alone, so route
     * consumers have a value even before an origin exists.
     */
    val routeSpecificationsFlow : StateFlow<RouteSpecifications> =
        combine(
            boundaryLocationsFlow,
            originLocationFlow,
            userSurveyParametersFlow,
            ::routeSpecificationsFlowLambda
        )
            .distinctUntilChanged()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), RouteSpecifications(userSurveyParameters = userSurveyParametersFlow.value))

    /**
     * Depends on the origin twice, directly and through the route specifications, so one origin
     * change can produce two combine runs; distinctUntilChanged drops the second if its result is
     * equal.
     */
    val missionEstimatesFlow : StateFlow<MissionEstimates> =
        combine(
            originLocationFlow,
            routeSpecificationsFlow,
            ::missionEstimatesFlowLambda
        )
            .distinctUntilChanged()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), MissionEstimates())



    /**
     * Receives the route, origin and terrain session flows together with the elevator app token
     * flow. Its terrainSourceStateFlow feeds the profile controller below, so it must be declared
     * first.
     */
    val terrainSourceController = TerrainSourceController(
        application = application,
        scope = viewModelScope,
        routeSpecificationsFlow = routeSpecificationsFlow,
        currentAccessSessionIDFlow = MMEApplication.instance.terrainSessionCoordinator.currentAccessSessionIDFlow,
        elevatorAppTokenFlow = MMEApplication.instance.subscriptionTierManager.elevatorAppTokenFlow,
        originLocationFlow = originLocationFlow
    )

    /**
     * Reads the source state from terrainSourceController and the same session, token, route and
     * origin flows. The mission controller, upload processor and terrain panel all share this
     * single instance.
     */
    val terrainProfileController = TerrainProfileController(
        terrainSourceStateFlow = terrainSourceController.terrainSourceStateFlow,
        currentAccessSessionIDFlow = MMEApplication.instance.terrainSessionCoordinator.currentAccessSessionIDFlow,
        routeSpecificationsFlow = routeSpecificationsFlow,
        elevatorAppTokenFlow = MMEApplication.instance.subscriptionTierManager.elevatorAppTokenFlow,
        originLocationFlow = originLocationFlow,
        scope = viewModelScope
    )

    /**
     * The mission controller receives this view model as its alert gateway, survey parameters
     * store and lock store.
     */
    val missionController = MissionController(
        scope = viewModelScope,
        routeSpecificationsFlow = routeSpecificationsFlow,
        productAdapter = productAdapter,
        eventGateway = this,
        cameraFlow = cameraFlow,
        droneFlow = droneFlow,
        userSurveyParametersStore = this,
        originLocationFlow = originLocationFlow,
        lockedStore = this,
        terrainProfileController = terrainProfileController
    )

    /**
     * The upload processor writes back through this view model, which serves as its alert
     * gateways, lock and parameters store, flight logger funnel and terrain adjustment permission.
     * Its permission requests therefore arrive at showTerrainPanelPermission.
     */
    val missionUploadProcessor = MissionUploadProcessor(
        scope = viewModelScope,
        flightFlowStore = missionController,
        originLocationFlow = originLocationFlow,
        aglDictFlow = missionController.aglDict,
        terrainProfileController = terrainProfileController,
        missionStateStore = missionController,
        routeSpecificationsFlow = routeSpecificationsFlow,
        eventGateway = this,
        newMissionEventGateway = this,
        terrainAdjustedPermission = this,
        userSurveyParametersStore = this,
        productAdapter = productAdapter,
        lockedStore = this,
        flightLoggerFunnel = this,
        missionEstimatesFlow = missionEstimatesFlow
    )

    /**
     * Follows route, camera, mission state, mission step events, origin and telemetry. The same
     * archiver instance is handed to the mission loader and the mission detail panel, which both
     * depend on it being created here first.
     */
    var activeFlightArchiver = ActiveFlightArchiver(
        routeSpecificationsFlow= routeSpecificationsFlow,
        cameraFlow = cameraFlow,
        missionStateStore = missionController,
        missionEventStepsFlow = missionController.missionStepEvents,
        originLocationFlow = originLocationFlow,
        flightControllerTelemetryFlow = productAdapter.flightControllerAdapter.flightControllerTelemetryFlow
    )

    /**
     * Builds the map's UI states from the route, stores, telemetry and estimates. It also receives
     * missionUploadProcessor, so it must be declared after it, and the change map type and plot
     * controllers later use it as a dependency.
     */
    val mapViewController: MapViewController = MapViewController(
        application = application,
        scope = viewModelScope,
        routeSpecificationsFlow = routeSpecificationsFlow,
        boundaryLocationsStore = this,
        manualOriginLocationStore = this,
        missionStateStore = missionController,
        fcTelemetryFlow = productAdapter.fcTelemetry,
        selectedKMLBoundaryFlow = selectedKMLBoundaryFlow,
        selectedMMEBoundaryFlow = selectedMMEBoundaryFlow,
        alertEventGateway = this,
        eventGateway = this,
        isLockedFlow = isLockedFlow,
        locManagerFlow = locationManagerFlow,
        missionEstimatesFlow = missionEstimatesFlow,
        effectiveOriginFlow = originLocationFlow,
        missionUploadProcessor = missionUploadProcessor
    )


    /**
     * Restores mission state by writing into the stores this view model implements, including
     * boundary, manual origin, lock, survey parameters and both boundary selections, and by using
     * the mission controller, archiver and map view controller declared above.
     */
    val missionLoader = MissionStateLoader(
        context = application,
        scope = viewModelScope,
        boundaryLocationsStore = this,
        manualOriginLocationStore = this,
        missionStateStore = missionController,
        uiAlertEventGateway = this,
        isLockedStore = this,
        activeFlightArchiver = activeFlightArchiver,
        mapViewController = mapViewController,
        userSurveyParametersStore = this,
        selectedKMLBoundaryStore = this,
        selectedMMEBoundaryStore = this
    )

    // Map view UI state passthroughs
    val demOverlayUIState = mapViewController.demOverlayUIState

    /**
     * These fields hand the map view controller's UI states to the screen unchanged; this class
     * adds no transformation or state of its own.
     */
    val surveyAreaAnnotationsUIState = mapViewController.surveyAreaAnnotationsUIState

    val boundaryMarkersUIState = mapViewController.surveyBoundaryMarkersUIState
    val bisectionMarkersUIState = mapViewController.surveyBisectionMarkersUIState
    val routeUIState = mapViewController.routeUIState

    val mapTypeUIFlow = mapViewController.mapTypeUIFlow
    val savedMissionPlansUIState = mapViewController.savedMissionPlansUIState
    val homePointAnnotationUIState = mapViewController.homePointAnnotationUIState

    val missionAnnotationsUIState = mapViewController.missionAnnotationsUIState

    val droneAnnotationUIState = mapViewController.droneAnnotationUIState

    val mapZoomUIState = mapViewController.mapZoomUIState

    val upAndOversUIState = mapViewController.upAndOversUIStateFlow

    val stopToImageLocationsUIState = mapViewController.stopToImageLocationsUIState

    /**
     * Each intent runs in its own coroutine on the view model scope, so callers need not suspend.
     * If onIntent suspends, a later intent can start before an earlier one has finished.
     */
    fun onMapViewIntent(intent: MapViewIntent) {
        viewModelScope.launch { mapViewController.onIntent(intent) }
    }


    /**
     * ## Flight Logging seam.
      */
    val flightLoggerController = FlightLoggerController(
        context = application,
        scope = viewModelScope,
        missionStateStore = missionController,
        rtkStateFlow = productAdapter.rtkTelemetryFlow,
        groundSmearFlow = productAdapter.groundSmearFlow,
        droneFlow = droneFlow,
        fcTelemetryFlow = productAdapter.fcTelemetry,
        remoteTelemetryFlow = productAdapter.remoteTelemetry,
        batteryTelemetryFlow = productAdapter.batteryTelemetry,
        gimbalTelemetryFlow = productAdapter.gimbalTelemetry,
        communicatorTelemetryFlow = productAdapter.communicatorTelemetry,
        rangeTelemetryFlow = productAdapter.rangeTelemetry,
        cameraFlow = cameraFlow,
        diagnosticsEvents = productAdapter.diagnosticsAdapter.diagnosticsEvents,
        userSurveyParametersFlow = userSurveyParametersFlow,
        remoteControllerFlow = productAdapter.remoteControllerFlow,
        flightFlow = missionController.flightFlow,
        cameraEvents = productAdapter.cameraControllerAdapter.cameraSharedEventFlow
    )

    /**
     * Forwards the tip to the flight logger controller unchanged; this is how the flight logger
     * funnel interface is met.
     */
    override fun addAppTip(tip: String) {
        flightLoggerController.addNewAppTip(tip)
    }

    /**
     * Forwards the warning to the flight logger controller; nothing is filtered or changed here.
     */
    override fun addAppWarning(warning: String) {
        flightLoggerController.addNewAppWarning(warning)
    }

    /**
     * Forwards the diagnostic string to the flight logger controller as is.
     */
    override fun addNewDJIDiagnosticStr(str: String) {
        flightLoggerController.addNewDJIDiagnosticStr(str)
    }



    /**
     * # Layouts Seam
    */
    val exitPanelController = ExitPanelController(application, viewModelScope, this)
    /**
     * Forwards directly. The exit panel's state comes back into this class through
     * ExitPanelCollector, started in init.
     */
    fun onExitPanelIntent(intent: ExitPanelIntent) {
        exitPanelController.onIntent(intent)
    }

    /**
     * Can change survey parameters and UI state through the stores it receives and reads the lock
     * flag through isLockedStore, so option edits go through the same clamping chain as every
     * other parameter change.
     */
    val optionsMenuController = OptionsMenuController(
        appContext = application,
        scope = viewModelScope,
        userSurveyParametersStore = this,
        productAdapter = productAdapter,
        newMissionUIStore = this,
        cameraFlow = cameraFlow,
        isLockedStore = this

    )
    val optionsMenuUiState = optionsMenuController.optionsMenuUiStateFlow
    val optionsMenuActiveToggleShowing = optionsMenuController.connectionlessToggleShowFlow
    val stopToImageShowFlow = optionsMenuController.stopToImageToggleShowFlow
    val optionsMenuPullViewUIState = optionsMenuController.optionsPullViewUIState
    fun onOptionsMenuIntent(intent: OptionsMenuIntent) { optionsMenuController.onIntent(intent) }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    private val altitudeSatelliteViewController = AltitudeSatelliteViewController(
        context = application,
        scope = viewModelScope,
        userSurveyParametersStore = this,
        userSurveyParametersExtrema = userSurveyParametersExtremaFlow
    )
    /**
     * Returns the same private instance that onAltitudeSatelliteViewIntent forwards to, so direct
     * calls and routed intents act on one controller and one UI state.
     */
    fun getAltitudeSatelliteViewController(): AltitudeSatelliteViewController = altitudeSatelliteViewController
    val altitudeSatelliteViewUIState = altitudeSatelliteViewController.uiState
    fun onAltitudeSatelliteViewIntent(intent: AltitudeSatelliteViewIntent) { altitudeSatelliteViewController.onIntent(intent) }

    private val distanceBetweenOrbitsSatelliteViewController = DistanceBetweenOrbitsSatelliteViewController(
        context = application,
        scope = viewModelScope,
        userSurveyParametersStore = this,
        userSurveyParametersExtrema = userSurveyParametersExtremaFlow
    )
    fun getDistanceBetweenOrbitsSatelliteViewController(): DistanceBetweenOrbitsSatelliteViewController = distanceBetweenOrbitsSatelliteViewController
    val distanceBetweenOrbitsSatelliteViewUIState = distanceBetweenOrbitsSatelliteViewController.uiState
    fun onDistanceBetweenOrbitsSatelliteViewIntent(intent: DistanceBetweenOrbitsSatelliteViewIntent) { distanceBetweenOrbitsSatelliteViewController.onIntent(intent) }

    private val gimbalAngleSatelliteViewController = GimbalAngleSatelliteViewController(
        context = application,
        scope = viewModelScope,
        userSurveyParametersStore = this,
        userSurveyParametersExtrema = userSurveyParametersExtremaFlow
    )
    fun getGimbalAngleSatelliteViewController(): GimbalAngleSatelliteViewController = gimbalAngleSatelliteViewController
    val gimbalAngleSatelliteViewUIState = gimbalAngleSatelliteViewController.uiState
    fun onGimbalAngleSatelliteViewIntent(intent: GimbalAngleSatelliteViewIntent) { gimbalAngleSatelliteViewController.onIntent(intent) }

    private val groundOffsetSatelliteViewController = GroundOffsetSatelliteViewController(
        context = application,
        scope = viewModelScope,
        userSurveyParametersStore = this,
        userSurveyParametersExtrema = userSurveyParametersExtremaFlow
    )
    fun getGroundOffsetSatelliteViewController(): GroundOffsetSatelliteViewController = groundOffsetSatelliteViewController
    val groundOffsetSatelliteViewUIState = groundOffsetSatelliteViewController.uiState
    fun onGroundOffsetSatelliteViewIntent(intent: GroundOffsetSatelliteViewIntent) { groundOffsetSatelliteViewController.onIntent(intent) }

    private val overlapSatelliteViewController = OverlapSatelliteViewController(
        context = application,
        scope = viewModelScope,
        userSurveyParametersStore = this,
        userSurveyParametersExtrema = userSurveyParametersExtremaFlow
    )
    fun getOverlapSatelliteViewController(): OverlapSatelliteViewController = overlapSatelliteViewController
    val overlapSatelliteViewUIState = overlapSatelliteViewController.uiState
    fun onOverlapSatelliteViewIntent(intent: OverlapSatelliteViewIntent) { overlapSatelliteViewController.onIntent(intent) }

    private val maxSpeedSatelliteViewController = MaxSpeedSatelliteViewController(
        context = application,
        scope = viewModelScope,
        userSurveyParametersStore = this,
        userSurveyParametersExtrema = userSurveyParametersExtremaFlow
    )
    fun getMaxSpeedSatelliteViewController(): MaxSpeedSatelliteViewController = maxSpeedSatelliteViewController
    val maxSpeedSatelliteViewUIState = maxSpeedSatelliteViewController.uiState
    fun onMaxSpeedSatelliteViewIntent(intent: MaxSpeedSatelliteViewIntent) { maxSpeedSatelliteViewController.onIntent(intent) }

    private val maxTimeSatelliteViewController = MaxTimeSatelliteViewController(
        context = application,
        scope = viewModelScope,
        userSurveyParametersStore = this,
        userSurveyParametersExtrema = userSurveyParametersExtremaFlow
    )
    fun getMaxTimeSatelliteViewController(): MaxTimeSatelliteViewController = maxTimeSatelliteViewController
    val maxTimeSatelliteViewUIState = maxTimeSatelliteViewController.uiState
    fun onMaxTimeSatelliteViewIntent(intent: MaxTimeSatelliteViewIntent) { maxTimeSatelliteViewController.onIntent(intent) }

    /**
     * Unlike its sibling satellite controllers, this one is not given the extrema flow. It
     * receives cameraFlow and an alert gateway instead.
     */
    private val missionTypeSatelliteViewController = MissionTypeSatelliteViewController(
        context = application,
        scope = viewModelScope,
        userSurveyParametersStore = this,
        cameraFlow = cameraFlow,
        alertEventGateway = this
    )
    fun getMissionTypeSatelliteViewController(): MissionTypeSatelliteViewController = missionTypeSatelliteViewController
    val missionTypeSatelliteViewUIState = missionTypeSatelliteViewController.uiState
    fun onMissionTypeSatelliteViewIntent(intent: MissionTypeSatelliteViewIntent) { missionTypeSatelliteViewController.onIntent(intent) }

    private val numberOfPassesSatelliteViewController = NumberOfPassesSatelliteViewController(
        context = application,
        scope = viewModelScope,
        userSurveyParametersStore = this,
        userSurveyParametersExtrema = userSurveyParametersExtremaFlow
    )
    fun getNumberOfPassesSatelliteViewController(): NumberOfPassesSatelliteViewController = numberOfPassesSatelliteViewController
    val numberOfPassesSatelliteViewUIState = numberOfPassesSatelliteViewController.uiState
    fun onNumberOfPassesSatelliteViewIntent(intent: NumberOfPassesSatelliteViewIntent) { numberOfPassesSatelliteViewController.onIntent(intent) }

    private val orbitImagesSatelliteViewController = OrbitImagesSatelliteViewController(
        context = application,
        scope = viewModelScope,
        userSurveyParametersStore = this,
        userSurveyParametersExtrema = userSurveyParametersExtremaFlow
    )
    fun getOrbitImagesSatelliteViewController(): OrbitImagesSatelliteViewController = orbitImagesSatelliteViewController
    val orbitImagesSatelliteViewUIState = orbitImagesSatelliteViewController.uiState
    fun onOrbitImagesSatelliteViewIntent(intent: OrbitImagesSatelliteViewIntent) { orbitImagesSatelliteViewController.onIntent(intent) }

    private val rotationSatelliteViewController = RotationSatelliteViewController(
        context = application,
        scope = viewModelScope,
        userSurveyParametersStore = this,
        userSurveyParametersExtrema = userSurveyParametersExtremaFlow
    )
    fun getRotationSatelliteViewController(): RotationSatelliteViewController = rotationSatelliteViewController
    val rotationSatelliteViewUIState = rotationSatelliteViewController.uiState
    fun onRotationSatelliteViewIntent(intent: RotationSatelliteViewIntent) { rotationSatelliteViewController.onIntent(intent) }

    private val safeAltitudeSatelliteViewController = SafeAltitudeSatelliteViewController(
        context = application,
        scope = viewModelScope,
        userSurveyParametersStore = this,
        userSurveyParametersExtrema = userSurveyParametersExtremaFlow
    )
    fun getSafeAltitudeSatelliteViewController(): SafeAltitudeSatelliteViewController = safeAltitudeSatelliteViewController
    val safeAltitudeSatelliteViewUIState = safeAltitudeSatelliteViewController.uiState
    fun onSafeAltitudeSatelliteViewIntent(intent: SafeAltitudeSatelliteViewIntent) { safeAltitudeSatelliteViewController.onIntent(intent) }

    private val surfaceDistanceSatelliteViewController = SurfaceDistanceSatelliteViewController(
        context = application,
        scope = viewModelScope,
        userSurveyParametersStore = this,
        userSurveyParametersExtrema = userSurveyParametersExtremaFlow
    )
    fun getSurfaceDistanceSatelliteViewController(): SurfaceDistanceSatelliteViewController = surfaceDistanceSatelliteViewController
    val surfaceDistanceSatelliteViewUIState = surfaceDistanceSatelliteViewController.uiState
    fun onSurfaceDistanceSatelliteViewIntent(intent: SurfaceDistanceSatelliteViewIntent) { surfaceDistanceSatelliteViewController.onIntent(intent) }

    private val verticalAltitudeRangeSatelliteViewController = VerticalAltitudeRangeSatelliteViewController(
        context = application,
        scope = viewModelScope,
        userSurveyParametersStore = this,
        userSurveyParametersExtrema = userSurveyParametersExtremaFlow
    )
    fun getVerticalAltitudeRangeSatelliteViewController(): VerticalAltitudeRangeSatelliteViewController = verticalAltitudeRangeSatelliteViewController
    val verticalAltitudeRangeSatelliteViewUIState = verticalAltitudeRangeSatelliteViewController.uiState
    fun onVerticalAltitudeRangeSatelliteViewIntent(intent: VerticalAltitudeRangeSatelliteViewIntent) { verticalAltitudeRangeSatelliteViewController.onIntent(intent) }

    /**
     * Gets only the survey parameters store, with no extrema flow, unlike most of its sibling
     * satellite controllers.
     */
    private val verticalOrientationSatelliteViewController = VerticalOrientationSatelliteViewController(
        context = application,
        scope = viewModelScope,
        userSurveyParametersStore = this
    )
    fun getVerticalOrientationSatelliteViewController(): VerticalOrientationSatelliteViewController = verticalOrientationSatelliteViewController
    val verticalOrientationSatelliteViewUIState = verticalOrientationSatelliteViewController.uiState
    fun onVerticalOrientationSatelliteViewIntent(intent: VerticalOrientationSatelliteViewIntent) { verticalOrientationSatelliteViewController.onIntent(intent) }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private val missionDetailPanelController: MissionDetailPanelController =
        MissionDetailPanelController(
            scope = viewModelScope,
            newMissionUIStore = this,
            missionEstimatesFlow = missionEstimatesFlow,
            isLockedStore = this,
            eventGateway = this,
            boundaryLocationsStore = this,
            routeSpecificationsFlow = routeSpecificationsFlow,
            originLocationFlow = originLocationFlow,
            missionStateStore = missionController,
            friendlyNameFlow = friendlyNameFlow,
            missionStepEvents = missionController.missionStepEvents,
            activeFlightArchiver = activeFlightArchiver,
            userSurveyParametersFlow = userSurveyParametersFlow,
            manualOriginLocationStore = this
        )

    /**
     * Mission detail UI state built from estimates, route, origin, friendly name, step events and
     * the archiver; it is passed through unchanged.
     */
    val missionDetailPanelUiState =
        missionDetailPanelController.uiState

    fun onLayoutDetailPanelIntent(intent: MissionDetailPanelIntent) {
        missionDetailPanelController.onIntent(intent)
    }

    // change map type controller
    private val changeMapTypeController = ChangeMapTypePanelController(
        appContext = application,
        scope = viewModelScope,
        eventGateway = this,
        newMissionEventGateway = this,
        mapViewTypeStore = mapViewController
    )
    /**
     * Exposes the controller instance that onChangeMapTypePanelIntent forwards to for every intent
     * other than SlideOpen and SlideClosed.
     */
    fun getChangeMapTypeController(): ChangeMapTypePanelController = changeMapTypeController

    /**
     * public getter for ui state */
    val changeMapTypePanelUiState = changeMapTypeController.changeMapTypePanelUiStateFlow

    /**
     * Intent router — single seam.
     * The Screen calls this, VM routes to controller.
     */
    fun onChangeMapTypePanelIntent(intent: ChangeMapTypePanelIntent) {
        // Opening and closing the panel are handled here as a flag in the shared UI state and are
        // not forwarded, so the controller never sees these two intents.
        if (intent is ChangeMapTypePanelIntent.SlideOpen) {
            _newMissionUiState.update { it.copy(changeMapTypePanelIsOpen = true) }
        } else if (intent is ChangeMapTypePanelIntent.SlideClosed) {
            _newMissionUiState.update { it.copy(changeMapTypePanelIsOpen = false) }
        } else {
            // Every other intent goes to the controller, which writes map type changes to the map
            // view controller it received as its store.
            changeMapTypeController.onIntent(intent)
        }
    }
    // End change map type controller

    /**
     * Right Panel Flight Control Panel
     */
    private val flightControlPanelController = FlightControlPanelController(
        appContext = application,
        scope = viewModelScope,
        userSurveyParametersFlow = userSurveyParametersFlow,
        simulatorTelemetryFlow = productAdapter.simulatorTelemetry,
        fcTelem = productAdapter.fcTelemetry,
        missionController = missionController,
        missionUploadProcessor = missionUploadProcessor,
        productAdapter = productAdapter,
        eventGateway = this,
        missionStateStore = missionController,
        flightLoggerController = flightLoggerController,
        routeSpecificationsFlow = routeSpecificationsFlow,
        originLocationFlow = originLocationFlow,
        uiMissionStateStore = this,
        droneFlow = droneFlow,
        isLockedFlow = isLockedFlow,
        newMissionUiState = newMissionUiState
    )

    /**
     * Flight control UI state. Its controller receives the mission controller, upload processor,
     * flight logger, lock flag and the shared UI state, all of which are declared above.
     */
    val flightControlPanelUiState = flightControlPanelController.uiState

    /**
     * Forwards every flight control intent to its controller, with no special cases here.
     */
    fun onFlightControlPanelIntent(intent: FlightControlPanelIntent) {
        flightControlPanelController.onIntent(intent)
    }

    // End flight control panel controller

    // aircraft error panel controller
    private val aircraftErrorPanelController = AircraftErrorPanelController(
        appContext = application,
        scope = viewModelScope,
        diagnosticsFlow = productAdapter.diagnosticsFlow
    )

    /**
     * Built only from the product adapter's diagnostics flow.
     */
    val aircraftErrorPanelUiState = aircraftErrorPanelController.uiState

    fun onAircraftErrorPanelIntent(intent: AircraftErrorPanelIntent) {
        aircraftErrorPanelController.onIntent(intent)
    }
    // end aircraft error panel controller


    // flight stats panel controller
    private val flightStatsPanelController = FlightStatsPanelController(
        scope = viewModelScope,
        missionStateFlow = missionController.missionStateFlow,
        droneFlow = droneFlow,
        fcTelem = productAdapter.fcTelemetry,
        groundSmearFlow = productAdapter.groundSmearFlow,
        userSurveyParametersFlow = userSurveyParametersFlow,
        newMissionUIStore = this,
        aglTelemetry = missionController.aglTelemetry
    )

    /**
     * Combines mission state, drone, telemetry, ground smear, parameters and AGL telemetry inside
     * its controller; this field only exposes it.
     */
    val flightStatsPanelUiState = flightStatsPanelController.uiState

    fun onFlightStatsPanelIntent(intent: FlightStatsPanelIntent) {
        flightStatsPanelController.onIntent(intent)
    }
    // end flight stats panel controller


    // fpv panel controller
    private val fpvPanelController = FPVPanelController(
        appContext = application,
        scope = viewModelScope,
        cameraControllerFlow = productAdapter.cameraControllerFlow,
        cameraFlow = cameraFlow,
        cameraSettingsStateFlow = productAdapter.cameraSettingState,
        fcTelemetryFlow = productAdapter.fcTelemetry,
        newMissionUIStore = this,
        alertEventGateway = this,
        eventGateway = this
    )

    /**
     * FPV panel state. Its controller reads the camera controller, camera settings and telemetry,
     * and it can raise events and alerts through this view model.
     */
    val fpvPanelUiState = fpvPanelController.uiState

    fun onFPVPanelIntent(intent: FPVPanelIntent) {
        fpvPanelController.onIntent(intent)
    }
    // end fpv panel controller

    //          -------------------------------      settings panels
    private val exposureSettingsController = ExposureSettingsViewController(
        appContext = application,
        scope = viewModelScope,
        cameraSettingsStateFlow = productAdapter.cameraSettingState
    )

    /**
     * public getter for ui state */
    val exposureSettingsViewUiState = exposureSettingsController.uiState

    /**
     * Intent router — single seam.
     * The Screen calls this, VM routes to controller.
     */
    fun onExposureSettingsViewIntent(intent: ExposureSettingsViewIntent) {
        // the settings satellite's exposure button opens the exposure settings through its tier gate
        if (intent == ExposureSettingsViewIntent.OnExposureMainButton.INSTANCE) viewModelScope.launch {
            // settingsSatelliteViewController is declared further down, which is allowed because
            // this runs only after construction. The exposure controller gets the intent only if
            // the satellite controller invokes the callback; otherwise the button press has no
            // effect here.
            settingsSatelliteViewController.onExposureSettingsButton { exposureSettingsController.onIntent(intent) }
        } else exposureSettingsController.onIntent(intent)
    }

    /**
     * Built from the same camera settings and camera controller flows as the exposure pickers.
     */
    private val focusSliderSettingsViewController = FocusSliderSettingsViewController(
        appContext = application,
        scope = viewModelScope,
        cameraSettingsStateFlow = productAdapter.cameraSettingState,
        cameraControllerFlow = productAdapter.cameraControllerFlow
    )

    /**
     * Focus slider state, exposed for the screen to collect.
     */
    val focusSliderSettingsViewUiState = focusSliderSettingsViewController.uiState
    /**
     * One-off focus slider events, separate from its UI state and exposed as given.
     */
    val focusSliderSettingsViewUiEvents = focusSliderSettingsViewController.uiEvents
    fun onFocusSliderSettingsViewIntent(intent: FocusSliderSettingsViewIntent) {
        // the settings satellite's focus button opens the focus slider through its tier gate
        if (intent == FocusSliderSettingsViewIntent.FocusSettingsButtonClicked) viewModelScope.launch {
            // Same gate as the exposure button: the focus slider controller receives
            // FocusSettingsButtonClicked only through the callback. Every other focus intent
            // bypasses the satellite controller.
            settingsSatelliteViewController.onAutoFocusButton { focusSliderSettingsViewController.onIntent(intent) }
        } else focusSliderSettingsViewController.onIntent(intent)
    }

    /**
     * Its onExposureSettingsButton and onAutoFocusButton gate the two settings intents above, so
     * both routers depend on this instance existing before they are called.
     */
    private val settingsSatelliteViewController = SettingsSatelliteViewController(
        scope = viewModelScope,
        application = application,
        cameraSettingsStateFlow = productAdapter.cameraSettingState,
        eventGateway=this
    )
    // public getter for ui state */
    val settingsSatelliteViewUiState = settingsSatelliteViewController.uiState

    /**
     * Forwards directly; the gated buttons do not come through here but through the exposure and
     * focus routers.
     */
    fun onSettingsSatelliteViewIntent(intent: SettingsSatelliteViewIntent) {
        settingsSatelliteViewController.onIntent(intent)
    }


    /**
     * Reads the camera controller and camera settings flows only.
     */
    private val whiteBalanceSettingsViewController = WhiteBalanceSettingsViewController(
        scope = viewModelScope,
        cameraControllerFlow = productAdapter.cameraControllerFlow,
        cameraSettingsStateFlow = productAdapter.cameraSettingState,
        )

    // Public getter for ui state
    val whiteBalanceSettingsViewUiState = whiteBalanceSettingsViewController.uiState

    // Intent router — callers call this, VM forwards to controller
    fun onWhiteBalanceSettingsViewIntent(intent: WhiteBalanceSettingsViewIntent) {
        // Forwards every white balance intent to its controller unchanged.
        whiteBalanceSettingsViewController.onIntent(intent)
    }

    // End WhiteBalanceSettingsViewController

    // ValuePicker ViewControllers

    private val aperturePickerViewController = AperturePickerViewController(
                scope = viewModelScope,
        cameraControllerFlow = productAdapter.cameraControllerFlow,
        cameraSettingsStateFlow = productAdapter.cameraSettingState
    )

    /**
     * Aperture picker state. The four picker controllers are built the same way and take the same
     * PickerViewIntent type, so each router must call the right controller.
     */
    val aperturePickerViewUiState = aperturePickerViewController.uiState

    fun onAperturePickerViewIntent(intent: PickerViewIntent) {
        aperturePickerViewController.onIntent(intent)
    }



    /**
     * Built from the same two flows as the aperture picker.
     */
    private val exposurePickerViewController = ExposurePickerViewController(
                scope = viewModelScope,
        cameraControllerFlow = productAdapter.cameraControllerFlow,
        cameraSettingsStateFlow = productAdapter.cameraSettingState
    )

    val exposurePickerViewUiState = exposurePickerViewController.uiState

    fun onExposurePickerViewIntent(intent: PickerViewIntent) {
        exposurePickerViewController.onIntent(intent)
    }

    /**
     * Built from the same two flows as the other pickers.
     */
    private val isoPickerViewController = ISOPickerViewController(
        scope = viewModelScope,
        cameraControllerFlow = productAdapter.cameraControllerFlow,
        cameraSettingsStateFlow = productAdapter.cameraSettingState
    )

    val isoPickerViewUiState = isoPickerViewController.uiState

    fun onISOPickerViewIntent(intent: PickerViewIntent) {
        isoPickerViewController.onIntent(intent)
    }

    /**
     * The last picker controller, built the same way as the others.
     */
    private val shutterSpeedPickerViewController = ShutterSpeedPickerViewController(
        scope = viewModelScope,
        cameraControllerFlow = productAdapter.cameraControllerFlow,
        cameraSettingsStateFlow = productAdapter.cameraSettingState
    )

    val shutterSpeedPickerViewUiState = shutterSpeedPickerViewController.uiState

    fun onShutterSpeedPickerViewIntent(intent: PickerViewIntent) {
        shutterSpeedPickerViewController.onIntent(intent)
    }

    // End ValuePicker ViewControllers

    //////////////////////////////////////////////


    private val rtkCustomNetworkInputViewController = RTKCustomNetworkInputViewController(
        appContext = MMEApplication.instance,
        scope = viewModelScope,
        rtkFlow = productAdapter.rtkFlow,
        eventGateway = this
    )

    /**
     * State of the custom network sheet, which is opened from onRTKPanelIntent rather than through
     * its own router.
     */
    val rtkCustomNetworkInputViewUIState = rtkCustomNetworkInputViewController.uiState

    fun onRTKCustomNetworkInputViewIntent(intent: RTKCustomNetworkInputViewIntent) {
        rtkCustomNetworkInputViewController.onIntent(intent)
    }


    // RTK Panel ViewController ~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    private val rtkPanelController = RTKPanelController(
        appContext = application,
        scope = viewModelScope,
        rtkStateFlow = productAdapter.rtkTelemetryFlow,
        eventGateway = this,
        uisStateStore = this
    )



    /**
     * RTK panel state built from RTK telemetry; the controller can also write UI state through
     * this view model.
     */
    val rtkPanelUiState = rtkPanelController.uiState
    /**
     * One intent is intercepted to open the custom network sheet; every other RTK intent is
     * forwarded.
     */
    fun onRTKPanelIntent(intent: RTKPanelIntent) {
        // VM-owned sub-sheet opening
        if (intent is RTKPanelIntent.CustomNetworkButtonClicked) {
            // The sheet is opened here, and the early return keeps CustomNetworkButtonClicked from
            // ever reaching rtkPanelController.
            rtkCustomNetworkInputViewController.onOpen()
            return
        }
        // Every RTK panel intent other than CustomNetworkButtonClicked reaches the panel
        // controller here.
        rtkPanelController.onIntent(intent)
    }
    // end rtkPanelViewController

    // Instantiate OrbitViewer ViewController
    private val orbitPanelController  = OrbitPanelController(
        appContext = application,
        scope = viewModelScope,
        routeSpecificationsFlow = routeSpecificationsFlow,
        fcTelem = productAdapter.fcTelemetry,
        flightFlow = missionController.flightFlow,
        newMissionUIState = this
    )


    /**
     * The orbit panel exposes three separate UI states: the panel, its plane labels and its plane
     * lines.
     */
    val orbitPanelUIState = orbitPanelController.panelUiState
    val planeLabelsUiState = orbitPanelController.planeLabelsUiState
    val planeLinesContainerUiState = orbitPanelController.planeLinesUiState
    fun onOrbitViewerPanelIntent(intent: OrbitPanelIntent) {
        // The gimbal angle button is redirected to gimbalAnglesViewController as an open request
        // and is not forwarded to the orbit controller. That controller is declared further down,
        // which works because this method runs only after construction.
        if (intent is OrbitPanelIntent.GimbalAngleButtonPressed) {
            gimbalAnglesViewController.onIntent(GimbalAnglesViewIntent.OpenGimbalAnglesView)
        } else {  orbitPanelController.onIntent(intent)
        }
    }


    /**
     * Edits survey parameters through this view model's store and reads the lock flag, so its
     * changes pass through the same clamping chain as every other parameter change.
     */
    private val gimbalAnglesViewController: GimbalAnglesViewController = GimbalAnglesViewController(
        appContext = application,
        scope = viewModelScope,
        uiStateStore = this,
        userSurveyParametersStore = this,
        isLockedStore = this
    )

    /**
     * public getter for ui state */
    val gimbalAnglesViewUiState = gimbalAnglesViewController.gimbalAnglesViewUiState

    /**
     * Intent router — single seam.
     * The Screen calls this, VM routes to controller.
     */

    fun onGimbalAnglesViewIntent(intent: GimbalAnglesViewIntent) {
        // Receives both the redirected open request from the orbit panel and the gimbal view's own
        // intents.
        gimbalAnglesViewController.onIntent(intent)
    }

    // vertical Panel Controller
    private val verticalPanelController = VerticalPanelController(
        appContext = application,
        scope = viewModelScope,
        fcTelem = productAdapter.fcTelemetry,
        missionStateFlow = missionController.missionStateFlow,
        routeSpecificationFlow = routeSpecificationsFlow,
        flightFlow = missionController.flightFlow,
        newMissionUIStateStore= this
    )



    /**
     * Vertical panel state; the lines and labels are exposed separately, as they are for the orbit
     * panel.
     */
    val verticalPanelUiState = verticalPanelController.panelUiState
    val verticalPanelLinesUIState = verticalPanelController.verticalLinesUiState
    val verticalPanelLabelsUIState = verticalPanelController.verticalLabelsUiState
    /**
     * Forwards every vertical panel intent unchanged.
     */
    fun onVerticalPanelIntent(intent: VerticalPanelIntent) {
        verticalPanelController.onIntent(intent)
    }



//       ------- plot terrain controller
    private val plotContainerController : PlotContainerController = PlotContainerController(
        application = application,
        profileInfoFlow = terrainProfileController.profileInfoFlow,
        scope = viewModelScope,
        mapViewController = mapViewController,
        flightUploadEventFlow = missionUploadProcessor.flightUploadEvents,
        missionStateFlow = missionController.missionStateFlow,
        routeSpecificationsFlow = routeSpecificationsFlow,
        eventGateway = this
    )

    /**
     * Returns the instance that showTerrainPanelPermission fills with profile data and that
     * onPlotContainerIntent forwards to.
     */
    fun getPlotContainerController(): PlotContainerController = plotContainerController


    /**
     * Holds the deferred from the most recent permission request and is null before the first one.
     * A new request replaces the reference, so only the latest request can be completed from
     * onPlotContainerIntent. The reference stays set after completion, and the isActive checks
     * stop it from being completed twice.
     */
    private var pendingTerrainPermissionResult: CompletableDeferred<Boolean>? = null

    /**
     * Entered when the upload processor, which got this view model as its terrain adjustment
     * permission, asks for approval. It uses plotContainerController and terrainPanelController,
     * which are initialised further down, so it must only be called after construction finishes.
     */
    override fun showTerrainPanelPermission(profileData: TerrainProfileData, result: CompletableDeferred<Boolean>) {
        // The deferred is stored first, so an accept or reject that arrives as soon as the panel
        // shows can still find it.
        pendingTerrainPermissionResult = result
        // Loads the profile into the plot with the flag set to true, and then the terrain panel is
        // switched to its flight profile.
        plotContainerController.newProfileData(profileData, true)
        terrainPanelController.profileForFlight()
        // Positional copy that sets only the 6th and 16th properties to true. Properties after the
        // 16th are left out and keep their current values, because copy's parameters default to
        // the existing ones. Changing the property order of NewMissionUIState changes which flags
        // this sets.
        updateNewMissionUiState {
            it.copy(
                it.component1(), it.component2(), it.component3(), it.component4(), it.component5(),
                true,
                it.component7(), it.component8(), it.component9(), it.component10(), it.component11(),
                it.component12(), it.component13(), it.component14(), it.component15(),
                true
            )
        }

    }

    /**
     * ## Intent router — single seam.
     * The Screen calls this, VM routes to controller to finalize for mission start. */

    fun onPlotContainerIntent(intent: PlotContainerIntent) {

        // The three terrain answers are handled here first, and then every intent, these included,
        // is also passed to the plot controller.
        when(intent) {
            // Completes the pending request with true. If the request has already finished or none
            // exists, nothing happens.
            PlotContainerIntent.TerrainAccepted -> {
                if (pendingTerrainPermissionResult?.isActive == true) {
                    pendingTerrainPermissionResult?.complete(true)
                }
            }
            // Completes the pending request with false, under the same isActive guard as
            // acceptance.
            PlotContainerIntent.TerrainRejected -> {
                if (pendingTerrainPermissionResult?.isActive == true) {
                    pendingTerrainPermissionResult?.complete(false)
                }
            }
            // Dismissal does not complete the deferred; it only notifies the terrain panel, so
            // whoever is waiting keeps waiting until an accept or reject arrives.
            PlotContainerIntent.TerrainDismissed -> {
                terrainPanelController.terrainDismissed()
            }
            else -> {}
        }
        // Runs after the permission handling above, so the caller waiting on the deferred is
        // resumed before the plot controller reacts to the same intent.
        plotContainerController.onIntent(intent)
    }
    //    --------------------------------- Plot terrain panel controller
    private val terrainPanelController : TerrainPanelController = TerrainPanelController(
        context = application,
        scope = viewModelScope,
        missionStateStore = missionController,
        routeSpecificationsFlow = routeSpecificationsFlow,
        originLocationFlow = originLocationFlow,
        uiStateStore = this,
        eventGateway = this,
        terrainSourceControllerStateStore = terrainSourceController,
        terrainSourceController = terrainSourceController,
        elevatorAppTokenFlow = MMEApplication.instance.subscriptionTierManager.elevatorAppTokenFlow,
        terrainProfileController = terrainProfileController,
        mapViewController = mapViewController,
        plotContainerController = plotContainerController,
        flightUploadEventFlow = missionUploadProcessor.flightUploadEvents
    )

    /**
     * Init blocks run in their place among the property initialisers, so this one must stay below
     * every controller and flow it uses. Every coroutine launched here lives in viewModelScope and
     * is cancelled when the view model is cleared.
     */
    init {
        // A StateFlow replays its current value to a new collector, so CameraNameLogger
        // runs once at start-up with the stored camera.
        viewModelScope.launch {
            // settingsCameraFlow is collected for the life of the view model, so CameraNameLogger
            // would run again for any later distinct camera value.
            settingsCameraFlow.collect(CameraNameLogger)
        }
        // Reset the panel visibility flags at start-up
        updateNewMissionUiState {
            // Positional copy with 19 arguments: the 3rd, 9th, 10th, 11th, 12th, 14th, 16th and
            // 19th properties are set to false, and the others are passed through unchanged.
            // Adding or reordering properties in NewMissionUIState changes which fields this
            // resets.
            it.copy(
                it.component1(), it.component2(), false, it.component4(), it.component5(), it.component6(),
                it.component7(), it.component8(), false, false, false, false, it.component13(), false,
                it.component15(), false, it.component17(), it.component18(), false
            )
        }

        // Null terrain data is skipped, so TerrainProfileCollector only receives actual profiles
        // for the flight.
        viewModelScope.launch {
            missionController.terrainDataForFlight.filterNotNull()
                .collect(TerrainProfileCollector(this@NewMissionViewModel))
        }

        // originLocationFlow is already sampled every 500 ms and de-duplicated, so
        // OriginLocationCollector sees at most one value per sample period.
        viewModelScope.launch {
            originLocationFlow.collect(OriginLocationCollector)
        }

        // Take-off events from the mission controller go to TakeOffEventCollector, which is given
        // this view model.
        viewModelScope.launch {
            missionController.flightTakeOffEvents.collect(TakeOffEventCollector(this@NewMissionViewModel))
        }

        // This collects the same flightUploadEvents flow that the plot and terrain panel
        // controllers receive. Each of those collectors gets its own stream of events.
        viewModelScope.launch {
            // Upload events from the processor reach UploadEventCollector with this view model as
            // its store.
            missionUploadProcessor.flightUploadEvents.collect(UploadEventCollector(this@NewMissionViewModel))
        }

        // distinctUntilChanged makes ExportReadyCollector run only when the combined result
        // actually changes.
        viewModelScope.launch {
            // Readiness is computed from the connected aircraft and the survey camera. Example: if
            // either input emits but the readiness result stays the same, ExportReadyCollector is
            // not called again.
            combine(
                productAdapter.connectedAircraftFlow,
                cameraFlow,
                ExportReadiness::isReady
            )
                .distinctUntilChanged()
                .collect(ExportReadyCollector(this@NewMissionViewModel))
        }

        // Exit panel state runs in a loop: intents go to exitPanelController through
        // onExitPanelIntent, and its state comes back here to ExitPanelCollector.
        viewModelScope.launch {
            // Exit panel state changes are applied back to this view model through
            // ExitPanelCollector.
            exitPanelController.uiState.collect(ExitPanelCollector(this@NewMissionViewModel))
        }

        // No distinctUntilChanged is applied here. ExtremaCollector runs on every emission of
        // any of the three flows, even when the combined result is unchanged.
        viewModelScope.launch {
            // ExtremaSelector turns the subscription tier, survey camera and connected camera into
            // extrema, and ExtremaCollector stores them through this view model. Nothing here
            // re-applies the new extrema to the current survey parameters.
            combine(
                MMEApplication.instance.subscriptionTierManager.subscriptionTierStateFlow,
                cameraFlow,
                productAdapter.connectedCameraFlow,
                ExtremaSelector(this@NewMissionViewModel)::invoke,
            )
                .collect(ExtremaCollector(this@NewMissionViewModel))
        }
        // StateFlow conflates, so if SurveyMissionTypeCollector is slow it may skip intermediate
        // parameter values and see only the latest one.
        viewModelScope.launch {
            userSurveyParametersFlow.collect(SurveyMissionTypeCollector(this@NewMissionViewModel))
        }

    }




    /**
     * Returns the same terrain panel controller that showTerrainPanelPermission and
     * onPlotContainerIntent use.
     */
    fun getTerrainPanelController(): TerrainPanelController = terrainPanelController

    /**
     * ## Intent router — single seam.
     * The Screen calls this, VM routes to controller.
     */
    fun onTerrainPanelIntent(intent: TerrainPanelIntent) {
        // Forwards every terrain panel intent to its controller, with no special cases here.
        terrainPanelController.onIntent(intent)
    }


    /**
     * Returns the extrema unchanged unless at least one camera should run under virtual control.
     * In that case, the stored "virtualStickSpeedSetting" selects the 13th value. Example: camera1
     * is not virtual, camera2 is virtual and the setting is "0", so the 13th value becomes 15.0.
     * Any other setting gives 10.0. The value is set outright, not lowered to the smaller of the
     * old and new values.
     */
    internal fun applyVirtualSpeedCap(
        extrema: UserSurveyParametersExtrema,
        camera1: MMECamera,
        camera2: MMECamera?
    ): UserSurveyParametersExtrema {
        // The same defaults instance supplies both the virtual control check for each camera and
        // the speed setting read below.
        val defaults = MMEUserDefaults.instance
        // Only the first camera must be non-null, and it is always checked.
        val virtual1 = MMECameraUtilities.shouldFlightExecutorBeVirtuallyController(camera1, defaults)
        // With a null second camera, the && short-circuits to false and the utility is not called
        // for it.
        val virtual2 = camera2 != null && MMECameraUtilities.shouldFlightExecutorBeVirtuallyController(camera2, defaults)

        // Early exit when neither camera is virtually controlled: the same extrema object is
        // returned and the speed setting is never read.
        if (!virtual1 && !virtual2) return extrema

        // Caps the thirteenth extrema value (a speed limit) for virtual stick flight
        return when (defaults.getStringValue("virtualStickSpeedSetting")) {
            "0" -> extrema.copy(
                extrema.component1(), extrema.component2(), extrema.component3(), extrema.component4(),
                extrema.component5(), extrema.component6(), extrema.component7(), extrema.component8(),
                extrema.component9(), extrema.component10(), extrema.component11(), extrema.component12(),
                15.0
            )
            else -> extrema.copy(
                extrema.component1(), extrema.component2(), extrema.component3(), extrema.component4(),
                extrema.component5(), extrema.component6(), extrema.component7(), extrema.component8(),
                extrema.component9(), extrema.component10(), extrema.component11(), extrema.component12(),
                10.0
            )
        }
    }


}
