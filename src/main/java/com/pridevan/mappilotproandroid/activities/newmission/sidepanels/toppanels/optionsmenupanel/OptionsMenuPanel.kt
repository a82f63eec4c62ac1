/*
 * Shows the options-menu side panel for a new mission: it turns an OptionsMenuUIState into
 * ordered, enabled or disabled, highlighted and labelled buttons on the info view, and shows at
 * most one parameter satellite view. The init block inflates the layout, links the info and pull
 * views back to this panel and registers the panel with GestureControl as its own delegate.
 * bindIntentSink hands the intent sink to the info view's button builder. The satellite views and
 * activity are lateinit and are not assigned here, so they must be set before renderUI, the toggle
 * renderers or either animation runs. The open and close animations run in the activity's
 * lifecycleScope, and each call suspends until its launched work finishes.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.DirectionIndicatorSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.altitude.AltitudeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.distancebetweenorbits.DistanceBetweenOrbitsSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.gimbalangle.GimbalAngleSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.groundoffset.GroundOffsetSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed.MaxSpeedSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxtime.MaxTimeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.MissionTypeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.toggleviews.ActiveConnectToggleView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.toggleviews.StopToImageToggleView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.numberofpasses.NumberOfPassesSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages.OrbitImagesSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.overlap.OverlapSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation.RotationSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.safeheight.SafeAltitudeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.samplingrate.SamplingRateSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.surfacedistance.SurfaceDistanceSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange.VerticalAltitudeRangeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation.VerticalOrientationSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuUIState
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.SatelliteType

import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * A SidePanel that is also its own GestureControlDelegate: init passes this panel to
 * GestureControl.initialize in every argument slot.
 */
class OptionsMenuPanel(context: Context, attrs: AttributeSet) :
    SidePanel(context, attrs), GestureControlDelegate {

    /**
     * Declared without an initializer, so the init block must assign it. Kotlin checks the
     * platform-typed result of findViewById there and fails at once if the id is missing from
     * panel_menu_options.
     */
    var pullView: OptionsMenuPullView
    var infoView: OptionsMenuInfoView
    /**
     * None of these lateinit satellite and toggle views is assigned in this class. Reading any of
     * them before assignment, as renderUI, the toggle renderers and animateClosed do, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var missionTypeSatelliteView: MissionTypeSatelliteView
    lateinit var altitudeSatelliteView: AltitudeSatelliteView
    lateinit var gimbalAngleSatelliteView: GimbalAngleSatelliteView
    lateinit var rotationSatelliteView: RotationSatelliteView
    lateinit var overlapSatelliteView: OverlapSatelliteView
    lateinit var maxTimeSatelliteView: MaxTimeSatelliteView
    lateinit var maxSpeedSatelliteView: MaxSpeedSatelliteView
    lateinit var offsetSatelliteView: GroundOffsetSatelliteView
    lateinit var numberOfPassesSatelliteView: NumberOfPassesSatelliteView
    lateinit var safeAltitudeSatelliteView: SafeAltitudeSatelliteView
    lateinit var samplingRateSatelliteView: SamplingRateSatelliteView
    lateinit var verticalAltitudeRangeSatelliteView: VerticalAltitudeRangeSatelliteView
    lateinit var verticalOrientationSatelliteView: VerticalOrientationSatelliteView
    lateinit var surfaceDistanceSatelliteView: SurfaceDistanceSatelliteView
    lateinit var orbitImagesSatelliteView: OrbitImagesSatelliteView
    lateinit var directionIndicatorSatelliteView: DirectionIndicatorSatelliteView
    lateinit var distanceBetweenOrbitsSatelliteView: DistanceBetweenOrbitsSatelliteView
    lateinit var activeConnectToggleView: ActiveConnectToggleView
    lateinit var stopToImageToggleView: StopToImageToggleView

    var satellites: List<SatelliteView> = listOf()

    /**
     * Shared by animateClosed only; animateOpen uses its own local list. Each close appends its
     * new jobs and nothing removes them, so later closes join earlier, already finished jobs
     * again, which returns at once.
     */
    val jobs = mutableListOf<Job>()

    /**
     * GONE removes the toggle from layout entirely instead of leaving an empty gap as INVISIBLE
     * would.
     */
    fun renderActiveToggleFlow(show: Boolean) {
        activeConnectToggleView.visibility = if (show) VISIBLE else GONE
    }

    fun renderSTIToggleView(show: Boolean) {
        stopToImageToggleView.visibility = if (show) VISIBLE else GONE
    }

    /**
     * Rebuilds the button rows from scratch, then applies lock, highlight, label and satellite
     * visibility. Every step reads the same uiState, so the call can be repeated with a new state
     * without depending on what the previous call drew.
     */
    fun renderUI(uiState: OptionsMenuUIState){
        infoView.removeAllButtons()
        // The row flag alternates with each button list
        uiState.buttonLists.forEachIndexed { index, it  ->
            val reversed = it.reversed()
            // Each list is walked from its last item to its first, and every button goes to
            // addButton with 0 as its second argument.
            reversed.forEach {
                val button = getButtonForType(it.satelliteType)
                // The enabled flag applies per item here, but when uiState.isLocked is true the
                // later locked branch disables all sixteen buttons again, so the lock wins over
                // any item marked enabled.
                if (!it.enabled){
                    button.disable()
                } else {
                    button.enable()
                }
                // index % 2 == 0 gives true for lists 0, 2 and 4 and false for 1 and 3; with three
                // lists the flags are true, false, true.
                infoView.addButton(button, 0, index % 2 == 0)
            }

        }

        // highlightedSatelliteType is a single value, so at most one highlight call below receives
        // true. The mission type button also receives uiState.missionType.
        if (!uiState.isLocked){

            infoView.missionTypeButton.highlight(uiState.highlightedSatelliteType == SatelliteType.MISSION_TYPE_SATELLITE, uiState.missionType)
            infoView.altitudeButton.highlight(uiState.highlightedSatelliteType == SatelliteType.ALTITUDE_SATELLITE)
            infoView.gimbalAngleButton.highlight(uiState.highlightedSatelliteType == SatelliteType.GIMBAL_ANGLE_SATELLITE)
            infoView.rotationButton.highlight(uiState.highlightedSatelliteType == SatelliteType.ROTATION_SATELLITE)
            infoView.overlapButton.highlight(uiState.highlightedSatelliteType == SatelliteType.OVERLAP_SATELLITE)
            infoView.maxSpeedButton.highlight(uiState.highlightedSatelliteType == SatelliteType.MAX_SPEED_SATELLITE)
            infoView.maxTimeButton.highlight(uiState.highlightedSatelliteType == SatelliteType.MAX_DURATION_SATELLITE)
            infoView.groundOffsetButton.highlight(uiState.highlightedSatelliteType == SatelliteType.GROUND_OFFSET_SATELLITE)
            infoView.numberOfPassesButton.highlight(uiState.highlightedSatelliteType == SatelliteType.NUMBER_OF_PASSES_SATELLITE)
            infoView.safeAltitudeButton.highlight(uiState.highlightedSatelliteType == SatelliteType.SAFE_ALTITUDE_SATELLITE)
            infoView.samplingRateButton.highlight(uiState.highlightedSatelliteType == SatelliteType.SAMPLING_RATE_SATELLITE)
            infoView.verticalAltitudeRangeButton.highlight(uiState.highlightedSatelliteType == SatelliteType.VERTICAL_ALTITUDE_RANGE_SATELLITE)
            infoView.verticalOrientationButton.highlight(uiState.highlightedSatelliteType == SatelliteType.VERTICAL_ORIENTATION_SATELLITE)
            infoView.surfaceDistanceButton.highlight(uiState.highlightedSatelliteType == SatelliteType.SURFACE_DISTANCE_SATELLITE)
            infoView.distanceBetweenOrbitsButton.highlight(uiState.highlightedSatelliteType == SatelliteType.DISTANCE_BETWEEN_ORBITS_SATELLITE)
            infoView.orbitImagesButton.highlight(uiState.highlightedSatelliteType == SatelliteType.IMAGES_PER_ORBIT_SATELLITE)

        } else {
            // Runs after the button loop above, so these disables override the per-item enabled
            // flags set there.
            infoView.missionTypeButton.disable()
            infoView.altitudeButton.disable()
            infoView.gimbalAngleButton.disable()
            infoView.rotationButton.disable()
            infoView.overlapButton.disable()
            infoView.maxSpeedButton.disable()
            infoView.maxTimeButton.disable()
            infoView.groundOffsetButton.disable()
            infoView.numberOfPassesButton.disable()
            infoView.safeAltitudeButton.disable()
            infoView.samplingRateButton.disable()
            infoView.verticalAltitudeRangeButton.disable()
            infoView.verticalOrientationButton.disable()
            infoView.surfaceDistanceButton.disable()
            infoView.distanceBetweenOrbitsButton.disable()
            infoView.orbitImagesButton.disable()

        }

        // Labels are written whether or not the state is locked, so disabled buttons still show
        // the current values.
        infoView.missionTypeButton.textView.text = uiState.missionTypeButtonLabelStr
        infoView.altitudeButton.textView.text = uiState.altitudeButtonLabelStr
        infoView.gimbalAngleButton.textView.text = uiState.gimbalAngleButtonLabelStr
        infoView.rotationButton.textView.text = uiState.rotationButtonLabelStr
        infoView.overlapButton.textView.text = uiState.overlapButtonLabelStr
        infoView.maxSpeedButton.textView.text = uiState.maxSpeedButtonLabelStr
        infoView.maxTimeButton.textView.text = uiState.maxDurationButtonLabelStr
        infoView.groundOffsetButton.textView.text = uiState.groundOffsetButtonLabelStr
        infoView.numberOfPassesButton.textView.text = uiState.numberOfPassesButtonLabelStr
        infoView.safeAltitudeButton.textView.text = uiState.safeHeightButtonLabelStr
        infoView.samplingRateButton.textView.text = uiState.samplingRateButtonLabelStr
        infoView.verticalAltitudeRangeButton.textView.text = uiState.verticalAltitudeRangeButtonLabelStr
        infoView.verticalOrientationButton.textView.text = uiState.verticalOrientationButtonLabelStr
        infoView.surfaceDistanceButton.textView.text = uiState.surfaceDistanceButtonLabelStr
        infoView.distanceBetweenOrbitsButton.textView.text = uiState.distanceBetweenOrbitsButtonLabelStr
        infoView.orbitImagesButton.textView.text =  uiState.imagePerOrbitButtonLabelStr

        // Locked hides the sixteen parameter satellites. The direction indicator and the two
        // toggle views are not touched here; they keep whatever visibility they had.
        if (uiState.isLocked){
            overlapSatelliteView.visibility = GONE
            altitudeSatelliteView.visibility = GONE
            distanceBetweenOrbitsSatelliteView.visibility = GONE
            gimbalAngleSatelliteView.visibility = GONE
            offsetSatelliteView.visibility = GONE
            maxSpeedSatelliteView.visibility = GONE
            maxTimeSatelliteView.visibility = GONE
            missionTypeSatelliteView.visibility = GONE
            numberOfPassesSatelliteView.visibility = GONE
            orbitImagesSatelliteView.visibility = GONE
            rotationSatelliteView.visibility = GONE
            safeAltitudeSatelliteView.visibility = GONE
            samplingRateSatelliteView.visibility = GONE
            surfaceDistanceSatelliteView.visibility = GONE
            verticalAltitudeRangeSatelliteView.visibility = GONE
            verticalOrientationSatelliteView.visibility = GONE
        } else {
            // Each view is visible only when it matches the highlighted type. Since there is one
            // highlighted value, at most one of these sixteen is visible. If the highlighted type
            // equals none of them, all sixteen are hidden.
            overlapSatelliteView.visibility = if (uiState.highlightedSatelliteType == SatelliteType.OVERLAP_SATELLITE) VISIBLE else GONE
            altitudeSatelliteView.visibility = if (uiState.highlightedSatelliteType == SatelliteType.ALTITUDE_SATELLITE) VISIBLE else GONE
            distanceBetweenOrbitsSatelliteView.visibility = if (uiState.highlightedSatelliteType == SatelliteType.DISTANCE_BETWEEN_ORBITS_SATELLITE) VISIBLE else GONE
            gimbalAngleSatelliteView.visibility = if (uiState.highlightedSatelliteType == SatelliteType.GIMBAL_ANGLE_SATELLITE) VISIBLE else GONE
            offsetSatelliteView.visibility = if (uiState.highlightedSatelliteType == SatelliteType.GROUND_OFFSET_SATELLITE) VISIBLE else GONE
            maxSpeedSatelliteView.visibility = if (uiState.highlightedSatelliteType == SatelliteType.MAX_SPEED_SATELLITE) VISIBLE else GONE
            maxTimeSatelliteView.visibility = if (uiState.highlightedSatelliteType == SatelliteType.MAX_DURATION_SATELLITE) VISIBLE else GONE
            missionTypeSatelliteView.visibility = if (uiState.highlightedSatelliteType == SatelliteType.MISSION_TYPE_SATELLITE) VISIBLE else GONE
            numberOfPassesSatelliteView.visibility = if (uiState.highlightedSatelliteType == SatelliteType.NUMBER_OF_PASSES_SATELLITE) VISIBLE else GONE
            orbitImagesSatelliteView.visibility = if (uiState.highlightedSatelliteType == SatelliteType.IMAGES_PER_ORBIT_SATELLITE) VISIBLE else GONE
            rotationSatelliteView.visibility = if (uiState.highlightedSatelliteType == SatelliteType.ROTATION_SATELLITE) VISIBLE else GONE
            safeAltitudeSatelliteView.visibility = if (uiState.highlightedSatelliteType == SatelliteType.SAFE_ALTITUDE_SATELLITE) VISIBLE else GONE
            samplingRateSatelliteView.visibility = if (uiState.highlightedSatelliteType == SatelliteType.SAMPLING_RATE_SATELLITE) VISIBLE else GONE
            surfaceDistanceSatelliteView.visibility = if (uiState.highlightedSatelliteType == SatelliteType.SURFACE_DISTANCE_SATELLITE) VISIBLE else GONE
            verticalAltitudeRangeSatelliteView.visibility = if (uiState.highlightedSatelliteType == SatelliteType.VERTICAL_ALTITUDE_RANGE_SATELLITE) VISIBLE else GONE
            verticalOrientationSatelliteView.visibility = if (uiState.highlightedSatelliteType == SatelliteType.VERTICAL_ORIENTATION_SATELLITE) VISIBLE else GONE
        }

    }

    /**
     * Maps a satellite type to its matching info-view button. The when is an expression with no
     * else branch, so it must cover every SatelliteType. A new type fails to compile until a
     * branch is added here.
     */
    private fun getButtonForType(type: SatelliteType): OptionsMenuInfoButton {
        return when (type){
            SatelliteType.ALTITUDE_SATELLITE -> infoView.altitudeButton
            SatelliteType.DISTANCE_BETWEEN_ORBITS_SATELLITE -> infoView.distanceBetweenOrbitsButton
            SatelliteType.GIMBAL_ANGLE_SATELLITE -> infoView.gimbalAngleButton
            SatelliteType.GROUND_OFFSET_SATELLITE -> infoView.groundOffsetButton
            SatelliteType.IMAGES_PER_ORBIT_SATELLITE -> infoView.orbitImagesButton
            SatelliteType.MAX_DURATION_SATELLITE -> infoView.maxTimeButton
            SatelliteType.MAX_SPEED_SATELLITE -> infoView.maxSpeedButton
            SatelliteType.MISSION_TYPE_SATELLITE -> infoView.missionTypeButton
            SatelliteType.NUMBER_OF_PASSES_SATELLITE -> infoView.numberOfPassesButton
            SatelliteType.OVERLAP_SATELLITE -> infoView.overlapButton
            SatelliteType.ROTATION_SATELLITE -> infoView.rotationButton
            SatelliteType.SAFE_ALTITUDE_SATELLITE -> infoView.safeAltitudeButton
            SatelliteType.SAMPLING_RATE_SATELLITE -> infoView.samplingRateButton
            SatelliteType.SURFACE_DISTANCE_SATELLITE -> infoView.surfaceDistanceButton
            SatelliteType.VERTICAL_ALTITUDE_RANGE_SATELLITE -> infoView.verticalAltitudeRangeButton
            SatelliteType.VERTICAL_ORIENTATION_SATELLITE -> infoView.verticalOrientationButton
        }
    }

    /**
     * Disables every button in infoView.allButtons. A later renderUI call sets the enabled state
     * again from its own uiState, replacing this.
     */
    fun disableMissionParameterChange() {
        infoView.allButtons.forEach { it.disable() }
    }

    /**
     * Enables every button in infoView.allButtons. This holds only until the next renderUI, whose
     * item flags and lock rule decide enablement again.
     */
    fun enableMissionParameterChange() {
        infoView.allButtons.forEach { it.enable() }
    }

    /**
     * The order matters: inflate must run before findViewById can find the child views, and both
     * views must exist before their panel references are set.
     */
    init {
        View.inflate(context, R.layout.panel_menu_options, this)
        infoView = findViewById<OptionsMenuInfoView>(R.id.optionsMenuInfoView)
        pullView = findViewById<OptionsMenuPullView>(R.id.optionsMenuPullView)
        pullView.panel = this
        infoView.panel = this
        // Registers this panel with GestureControl. Construction must therefore happen with
        // pullView and infoView already assigned, as they are on the lines above.
        GestureControl().initialize(this, this, this)
        // changeDistance and horizontalSlide are not declared in this class, so they come from
        // SidePanel; they are set after gesture setup.
        changeDistance = -151.0f
        horizontalSlide = false
    }

    /**
     * Set only through bindIntentSink. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var intentSink: OptionsMenuIntentSink
    /**
     * Stores the sink and passes it to infoView.makeButtons, so the info view builds its buttons
     * with the same sink this panel holds.
     */
    fun bindIntentSink(intentSink: OptionsMenuIntentSink) {
        this.intentSink = intentSink
        infoView.makeButtons(intentSink)
    }

    /**
     * Starts a coroutine in the activity's lifecycleScope, which runs super.animateOpen as a
     * child, and suspends the caller until that coroutine completes. Because the work belongs to
     * lifecycleScope, cancelling the caller only stops the wait and not the animation. Destroying
     * the activity's lifecycle cancels the animation. This requires activity to be assigned.
     */
    override suspend fun animateOpen() {
        val jobs = mutableListOf<Job>()
        // lifecycleScope dispatches on the main thread, so the parent animation and any view
        // changes it makes run there.
        activity.lifecycleScope.launch {
            jobs.add(launch { super.animateOpen() })
            jobs.joinAll()
        }.join()
    }

    /**
     * Launches the parent close animation plus nineteen hide steps as twenty children of one
     * lifecycleScope coroutine, then suspends until they finish. Unlike the locked branch of
     * renderUI, this also hides the direction indicator and both toggle views. Every satellite
     * view and activity must already be assigned.
     */
    override suspend fun animateClosed() {
        activity.lifecycleScope.launch {
            jobs.addAll(
                listOf(
                    launch { super.animateClosed() },
                    launch { missionTypeSatelliteView.visibility = GONE },
                    launch { altitudeSatelliteView.visibility = GONE },
                    launch { gimbalAngleSatelliteView.visibility = GONE },
                    launch { rotationSatelliteView.visibility = GONE },
                    launch { overlapSatelliteView.visibility = GONE },
                    launch { maxTimeSatelliteView.visibility = GONE },
                    launch { maxSpeedSatelliteView.visibility = GONE },
                    launch { offsetSatelliteView.visibility = GONE },
                    launch { numberOfPassesSatelliteView.visibility = GONE },
                    launch { safeAltitudeSatelliteView.visibility = GONE },
                    launch { samplingRateSatelliteView.visibility = GONE },
                    launch { verticalAltitudeRangeSatelliteView.visibility = GONE },
                    launch { verticalOrientationSatelliteView.visibility = GONE },
                    launch { surfaceDistanceSatelliteView.visibility = GONE },
                    launch { orbitImagesSatelliteView.visibility = GONE },
                    launch { directionIndicatorSatelliteView.visibility = GONE },
                    launch { distanceBetweenOrbitsSatelliteView.visibility = GONE },
                    launch { activeConnectToggleView.visibility = GONE },
                    launch { stopToImageToggleView.visibility = GONE },
                )
            )
            // Waits on every job in the shared list, including those added by earlier closes.
            // Since those have already completed, the wait is set by the twenty jobs just
            // launched.
            jobs.joinAll()
        }.join()

    }

    /**
     * Provides the lifecycleScope that both animations launch into, so it must be assigned before
     * either one runs.
     */
    lateinit var activity: NewMissionActivity
}
