/*
 * Produces the state for the mission options menu panel: the button grid for each mission type,
 * formatted labels for each survey parameter, which button is highlighted, whether two
 * mission-type toggles may show, and a status strip built from drone and phone telemetry. The init
 * block combines survey parameters with the lock flag, debounces them and writes a rebuilt state
 * into the private state flow. onIntent writes only the highlight in that same flow, or the
 * panel-open flag in NewMissionUIStore. The toggle flows read the highlight back out of the shared
 * state. Every flow and collector runs in the injected scope.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel

import android.app.Application
import android.content.Context
import android.os.BatteryManager
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities.Companion.degreeFrom
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities.Companion.feetFrom
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities.Companion.mphFrom
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.RangeTelemetry
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightControllerTelemetry
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParameters
import com.pridevan.dronekitlibrary.surveyparameters.UserSurveyParametersStore
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.IsLockedStore
import com.pridevan.mappilotproandroid.activities.newmission.stores.NewMissionUIStore
import com.pridevan.mappilotproandroid.droneadapters.ProductAdapter
import com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters.BatteryTelemetry
import com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters.CommunicatorTelemetry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * userSurveyParametersStore is a plain constructor parameter, not a property, so it is read only
 * while the flows below and the init collector are built. The init collector and every stateIn
 * flow run in scope, so they live exactly as long as that scope.
 */
class OptionsMenuController(
    internal val appContext: Application,
    private val scope: CoroutineScope,
    userSurveyParametersStore: UserSurveyParametersStore,
    val productAdapter: ProductAdapter,
    val newMissionUIStore: NewMissionUIStore,
    val cameraFlow: StateFlow<MMECamera>,
    private val isLockedStore: IsLockedStore,
) {


    /**
     * There are two writers: the init collector rebuilds labels and layout, and toggleOnButtonType
     * changes only highlightedSatelliteType. Both go through update, so they never overwrite each
     * other's field.
     */
    private val _optionsMenuUiStateFlow: MutableStateFlow<OptionsMenuUIState> =  MutableStateFlow(OptionsMenuUIState())

    /**
     * Read-only view for the UI. The two toggle flows below also combine it, so a highlight change
     * alone is enough to make them re-evaluate.
     */
    val optionsMenuUiStateFlow: StateFlow<OptionsMenuUIState> = _optionsMenuUiStateFlow


    /**
     * Emits true only while the mission-type button is highlighted and the current parameters and
     * camera allow the toggle. WhileSubscribed(5_000) keeps the upstream combine running for five
     * seconds after the last collector leaves. Until the first combined value arrives it reports
     * false.
     */
    val connectionlessToggleShowFlow: StateFlow<Boolean> =
        combine(
            userSurveyParametersStore.userSurveyParametersFlow,
            cameraFlow,
            optionsMenuUiStateFlow
        ) { params, camera, uiState ->

            val canShowActiveToggle = canShowActiveToggle(params, camera)
            // Example: with a GRID photo mission and ALTITUDE highlighted, the result is false.
            // Tapping the mission-type button sets the highlight to MISSION_TYPE_SATELLITE, and
            // the result becomes true.
            uiState.highlightedSatelliteType ==
                    SatelliteType.MISSION_TYPE_SATELLITE &&
                    canShowActiveToggle
        }
            .distinctUntilChanged()
            .stateIn(scope, SharingStarted.WhileSubscribed(5_000), false )


    /**
     * The rules are checked in order, and the first match decides. A video mission is rejected
     * before the camera utility is consulted at all.
     */
    private fun canShowActiveToggle(
        params: UserSurveyParameters,
        camera: MMECamera
    ): Boolean =
        if (params.isVideoMission) {
            false
        } else if (
            MMECameraUtilities.shouldFlightExecutorBeVirtuallyController(
                camera,
                MMEUserDefaults.instance
            )) {
            // Whenever the camera utility check returns true, the toggle is hidden, whatever the
            // mission type.
            false
        } else{
            // This when has no else, so the compiler requires every MMEMissionType to be listed.
            // Adding an enum value forces a decision here.
            when (params.missionType) {
                MMEMissionType.NORMAL,
                MMEMissionType.SAMPLING,
                MMEMissionType.LINEAR,
                MMEMissionType.GRID,
                MMEMissionType.VERTICAL -> true

                MMEMissionType.SPOT,
                MMEMissionType.ORBIT,
                MMEMissionType.PLANNED -> false
            }
        }

    /**
     * Built the same way as connectionlessToggleShowFlow, with the same five-second sharing window
     * and a false initial value, but gated by canShowSTIToggle.
     */
    val stopToImageToggleShowFlow: StateFlow<Boolean> =
        combine(
            userSurveyParametersStore.userSurveyParametersFlow,
            cameraFlow,
            optionsMenuUiStateFlow
            ) { params, camera, uiState ->

            val canShowStiToggle = canShowSTIToggle(params, camera)
                uiState.highlightedSatelliteType ==
                    SatelliteType.MISSION_TYPE_SATELLITE &&
                    canShowStiToggle
            }
            .distinctUntilChanged()
            .stateIn(scope, SharingStarted.WhileSubscribed(5_000), false)


    /**
     * Across the current enum values this returns the same answers as canShowActiveToggle. The
     * final step is an equality chain rather than an exhaustive when, though. A new MMEMissionType
     * therefore silently yields false here instead of failing to compile.
     */
    private fun canShowSTIToggle(
        params: UserSurveyParameters,
        camera: MMECamera
    ): Boolean =
        if (params.isVideoMission) {
            false
        } else if (MMECameraUtilities.shouldFlightExecutorBeVirtuallyController(
                camera,
                MMEUserDefaults.instance
            )
        ) {
            false
        } else if (params.missionType == MMEMissionType.SPOT) {
            false
        } else if (params.missionType == MMEMissionType.ORBIT) {
            false
        } else {
            // PLANNED reaches this expression and matches none of the five types, so it yields
            // false.
            params.missionType == MMEMissionType.NORMAL ||
                    params.missionType == MMEMissionType.SAMPLING ||
                    params.missionType == MMEMissionType.LINEAR ||
                    params.missionType == MMEMissionType.GRID ||
                    params.missionType == MMEMissionType.VERTICAL
        }


    // Connection status, range, device battery, drone battery, radio link and satellite count for the pull view
    val optionsPullViewUIState: StateFlow<OptionsMenuPullViewUIState> =
        combine(
            productAdapter.fcTelemetry,
            productAdapter.communicatorTelemetry,
            productAdapter.rangeTelemetry,
            productAdapter.batteryTelemetry,
            productAdapter.connectionStatusFlow
        ) { fcTelemetry: MMEFlightControllerTelemetry,
            communicatorTelemetry: CommunicatorTelemetry,
            rangeTelemetry: RangeTelemetry,
            batteryTelemetry: BatteryTelemetry,
            connectionStatus: String ->

            val batteryManager = appContext.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            // The phone battery is queried on each combined emission rather than observed. It only
            // refreshes when one of the five drone flows emits.
            val deviceBattery = "${batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)}%"
            // The unit setting is read at emission time. Switching units does not re-emit by
            // itself; the label changes with the next telemetry update.
            val rangeLabel = if (MMEUserDefaults.instance.getBoolValue("isMetric")) {
                // Metric
                appContext.getString(R.string.options_menu_range_label_metric, rangeTelemetry.distanceToDroneMeters, rangeTelemetry.headingToDroneDegrees)
            } else {
                // Imperial
                appContext.resources.getString(R.string.options_menu_range_label_imperial, feetFrom(rangeTelemetry.distanceToDroneMeters.toDouble()), rangeTelemetry.headingToDroneDegrees)
            }
            // The drone battery and radio link values are shown as-is with a percent sign
            // appended, so a value of 87 renders as "87%".
            val droneBattery = "${batteryTelemetry.droneBatteryPercentage}%"
            val radioLink = "${communicatorTelemetry.radioLinkPercentage}%"
            val satelliteCount = fcTelemetry.satelliteCount.toString()
            // Argument order must match the OptionsMenuPullViewUIState constructor. All six values
            // are strings, so a swap would compile unnoticed. distinctUntilChanged then drops
            // emissions where every string is unchanged.
            OptionsMenuPullViewUIState(connectionStatus, rangeLabel, deviceBattery, droneBattery, radioLink, satelliteCount)
        }
            .distinctUntilChanged()
            .stateIn(scope, SharingStarted.WhileSubscribed(5_000), OptionsMenuPullViewUIState())


    /**
     * The collector runs for the lifetime of scope and is the only place that refreshes labels,
     * layout, missionType and isLocked.
     */
    init {

        scope.launch {
            // Emits whenever either the survey parameters or the lock flag changes. The first
            // value comes once both flows have emitted at least once.
            combine(
                userSurveyParametersStore.userSurveyParametersFlow,
                isLockedStore.isLockedFlow
            ) { params, isLocked ->

                val state = optionsMenuUiStateFlow.value
                // The copy starts from the state value read at combine time. Any field not set
                // here, including the highlight, comes from that snapshot until the collector
                // overrides it.
                state.copy(

                    missionType = params.missionType,
                    isLocked = isLocked,
                    buttonLists = makeListForMissionType(params.missionType),
                    missionTypeButtonLabelStr = getMissionName(params.missionType),

                    altitudeButtonLabelStr = getAltitudeLabel(params),
                    gimbalAngleButtonLabelStr = getGimbalAngleLabel(params),
                    distanceBetweenOrbitsButtonLabelStr = getDistanceBetweenOrbitsLabel(params),
                    groundOffsetButtonLabelStr = getGroundOffsetLabel(params),
                    maxSpeedButtonLabelStr = getMaxSpeedLabel(params.surveySpeed),
                    maxDurationButtonLabelStr = getMaxDurationLabel(params),
                    numberOfPassesButtonLabelStr = getNumberOfPassesLabel(params),
                    imagePerOrbitButtonLabelStr = getOrbitLabel(params),
                    overlapButtonLabelStr = getOverlapLabel(params),
                    rotationButtonLabelStr = getRotationLabel(params),
                    safeHeightButtonLabelStr = getSafeHeightLabel(params),
                    samplingRateButtonLabelStr = getSamplingLabel(params),
                    surfaceDistanceButtonLabelStr =  getSurfaceDistanceLabel(params),
                    verticalAltitudeRangeButtonLabelStr = getVerticalAltitudeLabel(params),
                    verticalOrientationButtonLabelStr = appContext.resources.getString(R.string.orientation_button_title),
                )
            }
            .debounce(10)
            .collect { built -> _optionsMenuUiStateFlow.update { current -> built.copy(highlightedSatelliteType = current.highlightedSatelliteType) } }
        }


    }




    /**
     * Returns fixed English names rather than string resources. The else branch covers both NORMAL
     * and PLANNED, so both show as "Normal".
     */
    private fun getMissionName(missionType: MMEMissionType): String =
        when (missionType) {
            MMEMissionType.SPOT -> "Spot"
            MMEMissionType.ORBIT -> "Orbit"
            MMEMissionType.SAMPLING -> "Sampling"
            MMEMissionType.LINEAR -> "Linear"
            MMEMissionType.GRID -> "Grid"
            MMEMissionType.VERTICAL -> "Vertical"
            else -> "Normal"
        }


    /**
     * Each mission type gets two rows of four buttons, and list order is display order. Entries
     * built with enabled = false are shown but cannot be used for that mission type.
     */
    private fun makeListForMissionType(missionType: MMEMissionType) : List<List<OptionsMenuButtonUIState>> =
    when (missionType) {

        // The SPOT layout still shows overlap and ground offset, but disabled. Rotation is not
        // offered.
        MMEMissionType.SPOT -> {
            listOf(
                listOf(
                    OptionsMenuButtonUIState(SatelliteType.MISSION_TYPE_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.ALTITUDE_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.GIMBAL_ANGLE_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.SAFE_ALTITUDE_SATELLITE)
                ),
                listOf(
                    OptionsMenuButtonUIState(SatelliteType.OVERLAP_SATELLITE, enabled = false),
                    OptionsMenuButtonUIState(SatelliteType.MAX_SPEED_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.MAX_DURATION_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.GROUND_OFFSET_SATELLITE, enabled = false)

                )
            )
        }

        // The ORBIT layout is the only one with images-per-orbit and distance-between-orbits, and
        // every entry is enabled. The gimbal angle button is replaced by surface distance.
        MMEMissionType.ORBIT -> {
            listOf(
                listOf(
                    OptionsMenuButtonUIState(SatelliteType.MISSION_TYPE_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.ALTITUDE_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.SURFACE_DISTANCE_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.SAFE_ALTITUDE_SATELLITE)

                ),
                listOf(
                    OptionsMenuButtonUIState(SatelliteType.IMAGES_PER_ORBIT_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.MAX_SPEED_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.MAX_DURATION_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.DISTANCE_BETWEEN_ORBITS_SATELLITE)
                )
            )

        }

        // The LINEAR layout puts number of passes where the others have rotation or safe altitude.
        // Overlap is shown but disabled, and ground offset is usable.
        MMEMissionType.LINEAR -> {
            listOf(
                listOf(
                    OptionsMenuButtonUIState(SatelliteType.MISSION_TYPE_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.ALTITUDE_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.GIMBAL_ANGLE_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.NUMBER_OF_PASSES_SATELLITE),
                ),
                listOf(
                    OptionsMenuButtonUIState(SatelliteType.OVERLAP_SATELLITE, enabled = false),
                    OptionsMenuButtonUIState(SatelliteType.MAX_SPEED_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.MAX_DURATION_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.GROUND_OFFSET_SATELLITE),
                )
            )

        }

        // The VERTICAL layout swaps altitude for the altitude-range button and adds the
        // orientation button. All entries are enabled.
        MMEMissionType.VERTICAL -> {
            listOf(
                listOf(
                    OptionsMenuButtonUIState(SatelliteType.MISSION_TYPE_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.VERTICAL_ALTITUDE_RANGE_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.SURFACE_DISTANCE_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.SAFE_ALTITUDE_SATELLITE),
                ),
                listOf(
                    OptionsMenuButtonUIState(SatelliteType.OVERLAP_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.MAX_SPEED_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.MAX_DURATION_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.VERTICAL_ORIENTATION_SATELLITE),
                )
            )

        }



        // NORMAL, SAMPLING, GRID
        else -> {
            // PLANNED also falls into this branch, since it has no case of its own.
            listOf(
                listOf(
                    OptionsMenuButtonUIState(SatelliteType.MISSION_TYPE_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.ALTITUDE_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.GIMBAL_ANGLE_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.ROTATION_SATELLITE)
                ),
                listOf(
                    OptionsMenuButtonUIState(SatelliteType.OVERLAP_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.MAX_SPEED_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.MAX_DURATION_SATELLITE),
                    OptionsMenuButtonUIState(SatelliteType.GROUND_OFFSET_SATELLITE)
                )
            )
        }

    }



    /**
     * Every parameter button click only changes the highlighted satellite through
     * toggleOnButtonType. The three panel intents instead write optionsMenuPanelIsOpen in the
     * shared NewMissionUIStore, leaving this controller's state untouched.
     */
    fun onIntent(intent: OptionsMenuIntent) {
        when (intent) {
            is OptionsMenuIntent.OnAltitudeButtonClick -> {
                toggleOnButtonType(SatelliteType.ALTITUDE_SATELLITE)
            }

            is OptionsMenuIntent.OnMissionTypeButtonClick -> {
                toggleOnButtonType(SatelliteType.MISSION_TYPE_SATELLITE)
            }

            is OptionsMenuIntent.OnPullViewSingleTap -> {
                // A single tap inverts the current open flag. The slide intents below set it to an
                // explicit value, so a slide always lands in a known state.
                newMissionUIStore.updateNewMissionUiState { it.copy(
                    optionsMenuPanelIsOpen = !it.optionsMenuPanelIsOpen
                ) }
            }

            is OptionsMenuIntent.OnGimbalAngleButtonClick -> {
                toggleOnButtonType(SatelliteType.GIMBAL_ANGLE_SATELLITE)
            }

            is OptionsMenuIntent.OnRotationButtonClick -> {
                toggleOnButtonType(SatelliteType.ROTATION_SATELLITE)
            }

            is OptionsMenuIntent.OnOverlapButtonClick -> {
                toggleOnButtonType(SatelliteType.OVERLAP_SATELLITE)
            }

            is OptionsMenuIntent.OnMaxSpeedButtonClick -> {
                toggleOnButtonType(SatelliteType.MAX_SPEED_SATELLITE)
            }

            is OptionsMenuIntent.OnMaxDurationButtonClick -> {
                toggleOnButtonType(SatelliteType.MAX_DURATION_SATELLITE)
            }

            is OptionsMenuIntent.OnOffsetButtonClick -> {
                toggleOnButtonType(SatelliteType.GROUND_OFFSET_SATELLITE)
            }


            // Orbit

            is OptionsMenuIntent.OnDistanceBetweenOrbitsButtonClick -> {
                toggleOnButtonType(SatelliteType.DISTANCE_BETWEEN_ORBITS_SATELLITE)
            }

            is OptionsMenuIntent.OnImagesPerOrbitButtonClick -> {
                toggleOnButtonType(SatelliteType.IMAGES_PER_ORBIT_SATELLITE)
            }

            is OptionsMenuIntent.SlideClosed -> {
                newMissionUIStore.updateNewMissionUiState { it.copy(
                    optionsMenuPanelIsOpen = false
                ) }
            }

            is OptionsMenuIntent.SlideOpened -> {
                newMissionUIStore.updateNewMissionUiState { it.copy(
                    optionsMenuPanelIsOpen = true
                ) }
            }

            is OptionsMenuIntent.OnNumberOfPassesButtonClick -> {
                toggleOnButtonType(SatelliteType.NUMBER_OF_PASSES_SATELLITE)
            }

            // These intents are matched by equality against their INSTANCE objects rather than
            // with a type check, but they route to toggleOnButtonType the same way.
            OptionsMenuIntent.OnSafeHeightButtonClick.INSTANCE -> {
                toggleOnButtonType(SatelliteType.SAFE_ALTITUDE_SATELLITE)
            }

            OptionsMenuIntent.OnSamplingRateButtonClick.INSTANCE -> {
                toggleOnButtonType(SatelliteType.SAMPLING_RATE_SATELLITE)
            }

            OptionsMenuIntent.OnSurfaceDistanceButtonClick.INSTANCE -> {
                toggleOnButtonType(SatelliteType.SURFACE_DISTANCE_SATELLITE)
            }

            OptionsMenuIntent.OnVerticalAltitudeRangeButtonClick.INSTANCE -> {
                toggleOnButtonType(SatelliteType.VERTICAL_ALTITUDE_RANGE_SATELLITE)
            }

            OptionsMenuIntent.OnVerticalOrientationButtonClick.INSTANCE -> {
                toggleOnButtonType(SatelliteType.VERTICAL_ORIENTATION_SATELLITE)
            }
        }
    }


    /**
     * Exposes the injected lock store to callers without making the property public.
     */
    fun isLockedStore() : IsLockedStore = isLockedStore



    /**
     * Tapping the highlighted button clears the highlight; tapping any other button moves it.
     * Example: with ALTITUDE highlighted, an ALTITUDE tap gives null and an OVERLAP tap gives
     * OVERLAP. update retries its lambda if the init collector writes at the same moment.
     */
    private fun toggleOnButtonType(buttonType: SatelliteType) {

        _optionsMenuUiStateFlow.update { state ->
            state.copy(
                highlightedSatelliteType =
                    if (state.highlightedSatelliteType == buttonType) null
                    else buttonType
            )
        }
    }



    ///// Options view các buttons data providers


    // Altitude button
    internal fun getAltitudeLabel(
        params: UserSurveyParameters,
    ): String {

        // ORBIT and SPOT each keep their own altitude field. Every other mission type, including
        // VERTICAL and PLANNED, shows surveyAltitude.
        val altitude =
            when (params.missionType) {
                MMEMissionType.ORBIT ->  params.orbitAltitude
                MMEMissionType.SPOT ->  params.spotAltitude
                else -> params.surveyAltitude
            }

        if (params.targetGroundLevelOffset == 0.0) {
            // Without ground level offset
            return if (!MMEUserDefaults.instance.getBoolValue("isMetric")) {
                // Imperial
                appContext.resources.getString(R.string.options_menu_info_view_altitude_title_label_imperial, feetFrom(altitude))
            } else {
                // Metric
                appContext.resources.getString(R.string.options_menu_info_view_altitude_title_label_metric, altitude)
            }
        } else {
            // With ground level offset
            return if (!MMEUserDefaults.instance.getBoolValue("isMetric")){
                // Imperial
                appContext.resources.getString(R.string.options_menu_info_view_altitude_title_label_imperial, feetFrom(altitude))
            } else {
                // Metric
                appContext.resources.getString(R.string.options_menu_info_view_altitude_title_label_metric, altitude)
            }
        }
    }

    // Orbit separation button
    internal fun getDistanceBetweenOrbitsLabel(params: UserSurveyParameters): String {
        // In metric the stored value is passed straight to the format string. In imperial it first
        // goes through feetFrom.
        return if (!MMEUserDefaults.instance.getBoolValue("isMetric")) {
            // Imperial
            appContext.resources.getString(R.string.orbit_separation_title_imperial, feetFrom(params.distanceBetweenOrbits))

        } else {
            // Metric
            appContext.resources.getString(R.string.orbit_separation_title_metric, params.distanceBetweenOrbits)
        }
    }

    // Gimbal angle button
    internal fun getGimbalAngleLabel(params: UserSurveyParameters): String {
        // The gimbal angle is formatted as stored, with no unit conversion.
        return appContext.resources.getString(R.string.options_menu_info_view_gimbal_title_label, params.gimbalAngle)
    }

    // Ground offset button
    internal fun getGroundOffsetLabel(params: UserSurveyParameters): String{
        // The sign is kept, so a negative offset formats as a negative number in either unit
        // system.
        if (!MMEUserDefaults.instance.getBoolValue("isMetric")) {
            // Imperial
           return appContext.resources.getString(R.string.options_menu_info_view_offset_imperial, feetFrom(params.targetGroundLevelOffset))
        } else {
            // Metric
            return appContext.resources.getString(R.string.options_menu_info_view_offset_metric, params.targetGroundLevelOffset)
        }

    }

    //Max spped button
    internal fun getMaxSpeedLabel(surveySpeed: Double): String {
        // In metric surveySpeed is passed unchanged to the format string. The imperial branch
        // first converts it with mphFrom.
        if (!MMEUserDefaults.instance.getBoolValue("isMetric")) {
            //Imperial
            return appContext.resources.getString(R.string.options_menu_info_view_speed_imperial_title_label, mphFrom(surveySpeed))
        } else  {
            //Metric
            return appContext.resources.getString(R.string.options_menu_info_view_speed_metric_title_label, surveySpeed)
        }
    }

    // Max Duration button
    internal  fun getMaxDurationLabel(params: UserSurveyParameters): String  {

        // From 25 upward the fixed battery-limited text is shown instead of a time. Only smaller
        // values are split into minutes and seconds.
        if (params.maxDurationByBattery >= 25) {
            return appContext.resources.getString(R.string.options_menu_info_view_battery_limited)
        } else {
            // Example: 12.75 gives 765 seconds, that is 12 minutes and 45 seconds. toInt
            // truncates, so 12.999 gives 779 seconds rather than 780.
            val totalSeconds = (60.0 * params.maxDurationByBattery).toInt()
            val minutes = totalSeconds / 60
            val seconds = totalSeconds % 60
            return appContext.resources.getString(R.string.options_menu_info_view_duration_time, minutes, seconds)
        }

    }


    //Number of passes button
    internal fun getNumberOfPassesLabel(params: UserSurveyParameters): String {
        return appContext.resources.getString(R.string.just_passes_label, params.numberOfPasses)}

    // Orbit button
    internal fun getOrbitLabel(params: UserSurveyParameters): String {
        // Shows the total image count across all orbit planes. Example: 12 images per orbit over 3
        // planes displays 36.
        return appContext.resources.getString(R.string.images_per_orbit_title, params.imagesPerOrbit * params.numOfOrbitPlanes)
    }

    // Overlap button
    internal fun getOverlapLabel(params: UserSurveyParameters): String {
        // The along-track value is passed first and the across-track value second, and the
        // resource's placeholders take them in that order.
        return appContext.resources.getString(R.string.options_menu_info_view_overlap_title_label, params.alongTrackOverlap, params.acrossTrackOverlap)
    }




    // Rotation button
    internal fun getRotationLabel(params : UserSurveyParameters): String {
        // The radians are converted to degrees and then truncated, not rounded. Example: 1.0 rad
        // gives 57.29…, which displays as 57.
        return appContext.resources.getString(R.string.options_menu_info_view_rotation_title_label, degreeFrom(params.rotationRadians).toInt())
    }

    // Safe height button
    internal fun getSafeHeightLabel(params: UserSurveyParameters): String {
        // Formatting with Locale.US after fetching the raw pattern keeps a dot as the decimal
        // separator on every device. getString with arguments would use the default locale
        // instead.
        if (!MMEUserDefaults.instance.getBoolValue("isMetric")) {
            // IMPERIAL for safe height button
            return String.format(Locale.US, appContext.resources.getString(R.string.just_safe_label_imperial), feetFrom(params.safeAltitude))
        } else {
            // METRIC for safe height button
            return String.format(Locale.US, appContext.resources.getString(R.string.just_safe_label_metric), params.safeAltitude)
        }
    }

    // Sampling rate button
    internal fun getSamplingLabel(params: UserSurveyParameters) : String{
        // The %d placeholders need integer values; a floating-point argument would throw
        // IllegalFormatConversionException when the label is built.
        return String.format(Locale.US, "Overlap %d/%d", params.alongTrackOverlap , params.acrossTrackOverlap)}

    // Surface distance button
    internal fun getSurfaceDistanceLabel(params: UserSurveyParameters): String {
        // Unlike the safe height label, this one formats with the device locale, so the decimal
        // separator follows the system setting.
        if (!MMEUserDefaults.instance.getBoolValue("isMetric")) {
            // IMPERIAL for surface distance button
            return String.format(Locale.getDefault(), appContext.resources.getString(R.string.surface_distance_title_imperial), feetFrom(params.surfaceDistance))
        } else {
            // METRIC for surface distance button
            return String.format(Locale.getDefault(), appContext.resources.getString(R.string.surface_distance_title_metric), params.surfaceDistance)
        }
    }

    // Vertical altitude range button
    internal fun getVerticalAltitudeLabel(params: UserSurveyParameters) : String {
        // %.0f rounds half up to a whole number. Example: a metric range of 20.6 to 120 renders as
        // "21m - 120m".
        if (!MMEUserDefaults.instance.getBoolValue("isMetric")) {
            // IMPERIAL for vertical altitude range button
            return String.format(Locale.US, "%.0fft - %.0fft", feetFrom(params.lowerAltitude), feetFrom(params.upperAltitude))
        } else {
            //METRIC for vertical altitude range button
            return String.format(Locale.US, "%.0fm - %.0fm", params.lowerAltitude, params.upperAltitude)
        }
    }
}
