/*
 * Wires the new-mission screen's options menu panel, its exit panel, sixteen satellite views and
 * two toggle views to the activity's view model. Each make function finds a view by id and stores
 * it on optionsMenuPanel. Most satellites are also appended to the panel's satellites list and get
 * an intent sink that passes user intents to a matching viewModel handler. State flows the other
 * way: coroutines started under repeatOnLifecycle(STARTED) collect view-model state for the views,
 * are cancelled when the activity stops and start afresh on the next start. loadOptionsMenuPanel
 * is the entry point and runs makeOptionsMenuPanel first, so the panel exists before anything
 * writes into it; calling it twice would append every satellite again and start a second set of
 * collectors.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel.ExitPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel.ExitPanelIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.DirectionIndicatorSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.altitude.AltitudeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.altitude.viewmodel.AltitudeSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.altitude.viewmodel.AltitudeSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.distancebetweenorbits.DistanceBetweenOrbitsSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.distancebetweenorbits.viewmodel.DistanceBetweenOrbitsSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.distancebetweenorbits.viewmodel.DistanceBetweenOrbitsSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.gimbalangle.GimbalAngleSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.gimbalangle.viewmodel.GimbalAngleSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.gimbalangle.viewmodel.GimbalAngleSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.groundoffset.GroundOffsetSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.groundoffset.viewmodel.GroundOffsetSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.groundoffset.viewmodel.GroundOffsetSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed.MaxSpeedSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed.viewmodel.MaxSpeedSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed.viewmodel.MaxSpeedSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxtime.MaxTimeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxtime.viewmodel.MaxTimeSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxtime.viewmodel.MaxTimeSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.MissionTypeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.toggleviews.ActiveConnectToggleView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.toggleviews.StopToImageToggleView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.viewmodel.MissionTypeSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.viewmodel.MissionTypeSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.numberofpasses.NumberOfPassesSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.numberofpasses.viewmodel.NumberOfPassesSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.numberofpasses.viewmodel.NumberOfPassesSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages.OrbitImagesSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages.viewmodel.OrbitImagesSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages.viewmodel.OrbitImagesSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.overlap.OverlapSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.overlap.viewmodel.OverlapSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.overlap.viewmodel.OverlapSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation.RotationSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation.viewmodel.RotationSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation.viewmodel.RotationSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.safeheight.SafeAltitudeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.safeheight.viewmodel.SafeAltitudeSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.safeheight.viewmodel.SafeAltitudeSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.samplingrate.SamplingRateSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.surfacedistance.SurfaceDistanceSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.surfacedistance.viewmodel.SurfaceDistanceSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.surfacedistance.viewmodel.SurfaceDistanceSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange.VerticalAltitudeRangeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange.viewmodel.VerticalAltitudeRangeSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange.viewmodel.VerticalAltitudeRangeSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation.VerticalOrientationSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation.viewmodel.VerticalOrientationSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation.viewmodel.VerticalOrientationSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntentSink

import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

// Starts the satellite view loading in a child coroutine of this scope.
fun CoroutineScope.launchVerticalOrientationSatelliteView(
    activity: NewMissionActivity,
    verticalOrientationSatelliteView: VerticalOrientationSatelliteView
    ) {
     // launch returns at once, so the caller's repeatOnLifecycle block is not held up by this
     // call, yet the child keeps that block's scope open until it finishes or the activity drops
     // below STARTED and cancels it.
     launch { collectVerticalOrientationSatelliteViewUiState(activity, verticalOrientationSatelliteView) }
}


/**
 * makeOptionsMenuPanel must stay first, because every later make function reads optionsMenuPanel
 * and writes into it. The order of the satellite calls after it is the order in which those views
 * are appended to optionsMenuPanel.satellites. The two toggles, called last, are not appended to
 * that list at all.
 */
fun NewMissionActivity.loadOptionsMenuPanel() {
    makeOptionsMenuPanel()
    makeExitPanel()
    makeAltitudeSatelliteView()
    makeRotationSatelliteView()
    makeMissionTypeSatelliteView()
    makeOverlapSatelliteView()
    makeUserMaxSpeedSatelliteView()
    makeMaxTimeSatelliteView()
    makeGroundOffsetSatelliteView()
    makeNumberOfPassesSatelliteView()
    makeSamplingRateSatelliteView()
    makeSafeAltitudeSatelliteView()
    makeDistanceBetweenOrbitsSatelliteView()
    makeOrbitImagesSatelliteView()
    makeSurfaceDistanceSatelliteView()
    makeVerticalAltitudeRangeSatelliteView()
    makeVerticalOrientationSatelliteView()
    makeGimbalAngleSatelliteView()
    makeStopToImageToggle()
    makeConnectionlessToggle()

    // A launch of its own, so this collect, which suspends while it receives states, runs beside
    // the toggle collectors below instead of blocking them.
    lifecycleScope.launch {
        // Collection stops when the activity falls below STARTED and begins again with a fresh
        // collect on the next start, so the panel only receives states while it is visible.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            // The exit panel renders only from its controller's state. Its intents go back through
            // onExitPanelIntent, bound in makeExitPanel.
            viewModel.exitPanelController.uiState.collect { exitPanel.renderUi(it) }
        }
    }

    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            // The connectionless and stop-to-image toggles are shown or hidden by flows of their
            // own, each collected in its own coroutine.
            launch { collectOptionsMenuActiveToggle(this@loadOptionsMenuPanel) }
            // Runs in the block's own coroutine rather than in a launch. It still runs beside the
            // active-toggle collector because that one was launched first; if the two lines were
            // swapped without moving the launch, the launched collector would wait until this call
            // returned.
            collectStopToImageShow(this@loadOptionsMenuPanel)
        }
    }
}

/**
 * Binds only the exit panel's outgoing side. Its incoming state is collected in
 * loadOptionsMenuPanel, and that collector relies on exitPanel having been assigned here first.
 */
private fun NewMissionActivity.makeExitPanel() {
    exitPanel = findViewById(R.id.exitPanel)
    // Every intent from the panel is passed unchanged to viewModel.onExitPanelIntent; no filtering
    // or handling happens on the activity side.
    exitPanel.intentSink = object : ExitPanelIntentSink {
        override fun onIntent(intent: ExitPanelIntent) {
            viewModel.onExitPanelIntent(intent)
        }
    }
}

/**
 * Sets up the panel that every other make function in this file writes into, so it must run before
 * them. It gives the panel the activity, routes its intents to the view model and starts two state
 * collectors.
 */
private fun NewMissionActivity.makeOptionsMenuPanel() {
    // Every later setup function dereferences optionsMenuPanel, so this lookup has to find the
    // panel in the current layout before any of them runs.
    optionsMenuPanel = findViewById(R.id.optionsMenuPanel)

    optionsMenuPanel.activity = this

    // The panel takes its sink through bindIntentSink, a call, rather than through the intentSink
    // property most satellites use. Each OptionsMenuIntent goes to viewModel.onOptionsMenuIntent.
    optionsMenuPanel.bindIntentSink(object : OptionsMenuIntentSink {
        override fun onIntent(intent: OptionsMenuIntent) {
            viewModel.onOptionsMenuIntent(intent)
        }
    })

    // The menu's collector and the pull view's collector get separate launches so they run side by
    // side. Placed one after the other in a single block, the second would start only once the
    // first returned.
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Called inside the repeatOnLifecycle block, so whatever it suspends on is cancelled
            // when the activity stops, and it is called again on the next start.
            loadOptionsMenu(this@makeOptionsMenuPanel)
        }
    }

    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            // The pull view's state (batteries, link, satellites) is collected separately from the
            // menu's own state.
            loadPullView(this@makeOptionsMenuPanel)
        }
    }

    // Only stored on the panel: the direction indicator is not appended to satellites and gets no
    // intent sink or collector here.
    optionsMenuPanel.directionIndicatorSatelliteView = findViewById<DirectionIndicatorSatelliteView>(R.id.directionIndicatorView)
}

/**
 * This is the pattern most satellite views below follow: look the view up, store it on the panel,
 * append it to satellites, route its intents to a matching viewModel handler, then collect its
 * state while the activity is started.
 */
private fun NewMissionActivity.makeOverlapSatelliteView() {
    val overlapSatelliteView = findViewById<OverlapSatelliteView>(R.id.overlapSatelliteView)
    optionsMenuPanel.overlapSatelliteView = overlapSatelliteView
    // Appending to satellites is what puts this view into the panel's list of satellite views.
    // Assigning the typed property alone does not.
    optionsMenuPanel.satellites += overlapSatelliteView
    // Reads the view back through the panel property just set, so it is the same object as the
    // local overlapSatelliteView.
    optionsMenuPanel.overlapSatelliteView.intentSink = object : OverlapSatelliteViewIntentSink {
        override fun onIntent(intent: OverlapSatelliteViewIntent) {
            viewModel.onOverlapSatelliteViewIntent(intent)
        }
    }
    // Unlike most collectors here, this loader is given only the activity and not the view itself.
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            loadOverlapSatelliteView(this@makeOverlapSatelliteView)
        }
    }
}

/**
 * Wired like the overlap view, except that state collection goes through a launcher object instead
 * of a plain function.
 */
private fun NewMissionActivity.makeMaxTimeSatelliteView() {
    val maxTimeSatelliteView = findViewById<MaxTimeSatelliteView>(R.id.maxTimeSatelliteView)
    optionsMenuPanel.maxTimeSatelliteView = maxTimeSatelliteView
    optionsMenuPanel.satellites += maxTimeSatelliteView
    maxTimeSatelliteView.intentSink = object : MaxTimeSatelliteViewIntentSink {
        override fun onIntent(intent: MaxTimeSatelliteViewIntent) {
            viewModel.onMaxTimeSatelliteViewIntent(intent)
        }
    }
    maxTimeSatelliteView.run {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A new launcher is built each time the activity reaches STARTED. It is invoked
                // with the repeatOnLifecycle scope, so anything it launches in that scope is
                // cancelled on stop and built again on the next start.
                MaxTimeSatelliteViewLauncher(this@makeMaxTimeSatelliteView, maxTimeSatelliteView)(this)
            }
        }
    }
}

/**
 * Wired like the max-time view, with the same step of building a launcher and invoking it with the
 * block's scope.
 */
private fun NewMissionActivity.makeNumberOfPassesSatelliteView() {
    val numberOfPassesSatelliteView = findViewById<NumberOfPassesSatelliteView>(R.id.numberOfPassesSatelliteView)
    optionsMenuPanel.numberOfPassesSatelliteView = numberOfPassesSatelliteView
    optionsMenuPanel.satellites += numberOfPassesSatelliteView
    numberOfPassesSatelliteView.intentSink = object : NumberOfPassesSatelliteViewIntentSink {
        override fun onIntent(intent: NumberOfPassesSatelliteViewIntent) {
            viewModel.onNumberOfPassesSatelliteViewIntent(intent)
        }
    }
    numberOfPassesSatelliteView.run {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                NumberOfPassesSatelliteViewLauncher(this@makeNumberOfPassesSatelliteView, numberOfPassesSatelliteView)(this)
            }
        }
    }
}

/**
 * This satellite starts hidden and, unlike the others, gets no intent sink and no state collector
 * here. It is still appended to satellites, so it keeps its place in that list between
 * number-of-passes and safe-altitude.
 */
private fun NewMissionActivity.makeSamplingRateSatelliteView() {
    // The view is looked up by the id overlapRateSatelliteView, not by a sampling-rate id;
    // renaming the layout id means changing this line as well.
    val samplingRateSatelliteView = findViewById<SamplingRateSatelliteView>(R.id.overlapRateSatelliteView)
    // This points back to the panel, which must already be assigned by makeOptionsMenuPanel. The
    // orbit-distance, gimbal-angle and both toggle views get the same back reference.
    samplingRateSatelliteView.panel = optionsMenuPanel
    // GONE rather than INVISIBLE, so the view takes no layout space until something sets it
    // visible again.
    samplingRateSatelliteView.visibility = View.GONE
    optionsMenuPanel.samplingRateSatelliteView = samplingRateSatelliteView
    optionsMenuPanel.satellites += samplingRateSatelliteView
}

/**
 * Wired like the overlap view. Its state goes to renderAltitudeSatelliteView, which receives both
 * the activity and the view and is called afresh on each start.
 */
private fun NewMissionActivity.makeAltitudeSatelliteView() {
    val altitudeSatelliteView = findViewById<AltitudeSatelliteView>(R.id.altitudeSatelliteView)
    optionsMenuPanel.altitudeSatelliteView = altitudeSatelliteView
    optionsMenuPanel.satellites += altitudeSatelliteView
    altitudeSatelliteView.intentSink = object : AltitudeSatelliteViewIntentSink {
        override fun onIntent(intent: AltitudeSatelliteViewIntent) {
            viewModel.onAltitudeSatelliteViewIntent(intent)
        }
    }
    altitudeSatelliteView.run {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                renderAltitudeSatelliteView(this@makeAltitudeSatelliteView, altitudeSatelliteView)
            }
        }
    }
}

/**
 * Wired like the altitude view, with launchRotationSatelliteCollector run once per start inside
 * the lifecycle block.
 */
private fun NewMissionActivity.makeRotationSatelliteView() {

    val rotationSatelliteView = findViewById<RotationSatelliteView>(R.id.rotationSatelliteView)
    optionsMenuPanel.rotationSatelliteView = rotationSatelliteView
    optionsMenuPanel.satellites += rotationSatelliteView
    rotationSatelliteView.intentSink = object : RotationSatelliteViewIntentSink {
        override fun onIntent(intent: RotationSatelliteViewIntent) {
            viewModel.onRotationSatelliteViewIntent(intent)
        }
    }
    rotationSatelliteView.run {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchRotationSatelliteCollector(this@makeRotationSatelliteView, rotationSatelliteView)
            }
        }
    }
}

/**
 * Naming differs across the chain: the layout id and the panel property are both
 * offsetSatelliteView, while the view type, sink and intents say GroundOffset.
 */
private fun NewMissionActivity.makeGroundOffsetSatelliteView() {
    val groundOffsetSatelliteView = findViewById<GroundOffsetSatelliteView>(R.id.offsetSatelliteView)
    optionsMenuPanel.offsetSatelliteView = groundOffsetSatelliteView
    optionsMenuPanel.satellites += groundOffsetSatelliteView
    groundOffsetSatelliteView.intentSink = object : GroundOffsetSatelliteViewIntentSink {
        override fun onIntent(intent: GroundOffsetSatelliteViewIntent) {
            viewModel.onGroundOffsetSatelliteViewIntent(intent)
        }
    }
    groundOffsetSatelliteView.run {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // This launcher is started with start(this) rather than invoked as a function like
                // the max-time one. It still receives the repeatOnLifecycle scope, and a fresh
                // launcher is built on each start.
                GroundOffsetSatelliteViewLauncher(this@makeGroundOffsetSatelliteView, groundOffsetSatelliteView).start(this)
            }
        }
    }
}

/**
 * Called from loadOptionsMenuPanel as makeUserMaxSpeedSatelliteView, though the view, panel
 * property, sink and intents are all named MaxSpeed.
 */
private fun NewMissionActivity.makeUserMaxSpeedSatelliteView() {

    val maxSpeedSatelliteView = findViewById<MaxSpeedSatelliteView>(R.id.maxSpeedSatelliteView)
    optionsMenuPanel.maxSpeedSatelliteView = maxSpeedSatelliteView
    optionsMenuPanel.satellites += maxSpeedSatelliteView

    maxSpeedSatelliteView.intentSink = object : MaxSpeedSatelliteViewIntentSink {
        override fun onIntent(intent: MaxSpeedSatelliteViewIntent) {
            viewModel.onMaxSpeedSatelliteViewIntent(intent)
        }
    }

    maxSpeedSatelliteView.run {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchMaxSpeedUiCollection(this@makeUserMaxSpeedSatelliteView, maxSpeedSatelliteView)
            }
        }
    }
}

/**
 * The mission-type view takes its sink through makeButtons rather than an intentSink property, and
 * its launcher is invoked with the block's scope as for max time.
 */
private fun NewMissionActivity.makeMissionTypeSatelliteView() {
    val missionTypeSatelliteView = findViewById<MissionTypeSatelliteView>(R.id.missionTypeSatelliteView)
    optionsMenuPanel.missionTypeSatelliteView = missionTypeSatelliteView

    optionsMenuPanel.satellites += missionTypeSatelliteView

    // The same viewModel.onMissionTypeSatelliteViewIntent handler also receives intents from both
    // toggle views set up at the end of this file, so a change to that handler affects the buttons
    // and both toggles alike.
    missionTypeSatelliteView.makeButtons(object : MissionTypeSatelliteViewIntentSink {
        override fun onIntent(intent: MissionTypeSatelliteViewIntent) {
            viewModel.onMissionTypeSatelliteViewIntent(intent)
        }
    })

    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            MissionTypeSatelliteViewLauncher(this@makeMissionTypeSatelliteView, missionTypeSatelliteView)(this)
        }
    }
}

/**
 * Wired like the overlap view, with launchVerticalAltitudeRangeUiCollection as the collector run
 * on each start.
 */
private fun NewMissionActivity.makeVerticalAltitudeRangeSatelliteView() {
    val verticalAltitudeRangeSatelliteView =
        findViewById<VerticalAltitudeRangeSatelliteView>(R.id.verticalAltitudeRangeSatelliteView)

    optionsMenuPanel.verticalAltitudeRangeSatelliteView = verticalAltitudeRangeSatelliteView
    optionsMenuPanel.satellites += verticalAltitudeRangeSatelliteView

    verticalAltitudeRangeSatelliteView.intentSink = object : VerticalAltitudeRangeSatelliteViewIntentSink {
        override fun onIntent(intent: VerticalAltitudeRangeSatelliteViewIntent) {
            viewModel.onVerticalAltitudeRangeSatelliteViewIntent(intent)
        }
    }

    verticalAltitudeRangeSatelliteView.run {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchVerticalAltitudeRangeUiCollection(this@makeVerticalAltitudeRangeSatelliteView, verticalAltitudeRangeSatelliteView)
            }
        }
    }
}

/**
 * Wired like the overlap view; launchSurfaceDistanceSatelliteCollector gets the activity and the
 * view on each start.
 */
private fun NewMissionActivity.makeSurfaceDistanceSatelliteView() {
    val surfaceDistanceSatelliteView = findViewById<SurfaceDistanceSatelliteView>(R.id.surfaceDistanceSatelliteView)
    optionsMenuPanel.surfaceDistanceSatelliteView = surfaceDistanceSatelliteView
    optionsMenuPanel.satellites += surfaceDistanceSatelliteView
    surfaceDistanceSatelliteView.intentSink = object : SurfaceDistanceSatelliteViewIntentSink {
        override fun onIntent(intent: SurfaceDistanceSatelliteViewIntent) {
            viewModel.onSurfaceDistanceSatelliteViewIntent(intent)
        }
    }
    surfaceDistanceSatelliteView.run {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSurfaceDistanceSatelliteCollector(this@makeSurfaceDistanceSatelliteView, surfaceDistanceSatelliteView)
            }
        }
    }
}

/**
 * This satellite also gets panel set to optionsMenuPanel, which has to be assigned before this
 * runs. Its launcher is started with start(this), like the ground-offset one.
 */
private fun NewMissionActivity.makeDistanceBetweenOrbitsSatelliteView() {
    val distanceBetweenOrbitsSatelliteView = findViewById<DistanceBetweenOrbitsSatelliteView>(R.id.distanceBetweenOrbitsSatelliteView)
    distanceBetweenOrbitsSatelliteView.panel = optionsMenuPanel
    optionsMenuPanel.distanceBetweenOrbitsSatelliteView = distanceBetweenOrbitsSatelliteView
    optionsMenuPanel.satellites += distanceBetweenOrbitsSatelliteView
    distanceBetweenOrbitsSatelliteView.intentSink = object : DistanceBetweenOrbitsSatelliteViewIntentSink {
        override fun onIntent(intent: DistanceBetweenOrbitsSatelliteViewIntent) {
            viewModel.onDistanceBetweenOrbitsSatelliteViewIntent(intent)
        }
    }
    distanceBetweenOrbitsSatelliteView.run {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                DistanceBetweenOrbitsSatelliteViewLauncher(this@makeDistanceBetweenOrbitsSatelliteView, distanceBetweenOrbitsSatelliteView).start(this)
            }
        }
    }
}

/**
 * Found by the id safeHeightSatelliteView, while the type, panel property and intents are all
 * named SafeAltitude.
 */
private fun NewMissionActivity.makeSafeAltitudeSatelliteView() {
    val safeAltitudeSatelliteView = findViewById<SafeAltitudeSatelliteView>(R.id.safeHeightSatelliteView)
    optionsMenuPanel.safeAltitudeSatelliteView = safeAltitudeSatelliteView
    optionsMenuPanel.satellites += safeAltitudeSatelliteView
    safeAltitudeSatelliteView.intentSink = object : SafeAltitudeSatelliteViewIntentSink {
        override fun onIntent(intent: SafeAltitudeSatelliteViewIntent) {
            viewModel.onSafeAltitudeSatelliteViewIntent(intent)
        }
    }
    safeAltitudeSatelliteView.run {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchSafeAltitudeSatelliteCollector(this@makeSafeAltitudeSatelliteView, safeAltitudeSatelliteView)
            }
        }
    }
}

/**
 * Wired like the overlap view; loadOrbitImagesSatelliteView is given the activity and the view on
 * each start.
 */
private fun NewMissionActivity.makeOrbitImagesSatelliteView() {
    val orbitImagesSatelliteView = findViewById<OrbitImagesSatelliteView>(R.id.orbitImagesSatelliteView)
    optionsMenuPanel.orbitImagesSatelliteView = orbitImagesSatelliteView
    optionsMenuPanel.satellites += orbitImagesSatelliteView
    orbitImagesSatelliteView.intentSink = object : OrbitImagesSatelliteViewIntentSink {
        override fun onIntent(intent: OrbitImagesSatelliteViewIntent) {
            viewModel.onOrbitImagesSatelliteViewIntent(intent)
        }
    }
    orbitImagesSatelliteView.run {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                loadOrbitImagesSatelliteView(this@makeOrbitImagesSatelliteView, orbitImagesSatelliteView)
            }
        }
    }
}

/**
 * Uses the CoroutineScope extension at the top of this file. Inside the lifecycle block it starts
 * this view's collector as a child of the block's scope, so the collector is cancelled when the
 * activity stops.
 */
private fun NewMissionActivity.makeVerticalOrientationSatelliteView() {
    val verticalOrientationSatelliteView = findViewById<VerticalOrientationSatelliteView>(R.id.verticalOrientationSatelliteView)
    optionsMenuPanel.verticalOrientationSatelliteView = verticalOrientationSatelliteView
    optionsMenuPanel.satellites += verticalOrientationSatelliteView
    verticalOrientationSatelliteView.intentSink = object : VerticalOrientationSatelliteViewIntentSink {
        override fun onIntent(intent: VerticalOrientationSatelliteViewIntent) {
            viewModel.onVerticalOrientationSatelliteViewIntent(intent)
        }
    }
    verticalOrientationSatelliteView.run {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchVerticalOrientationSatelliteView(this@makeVerticalOrientationSatelliteView, verticalOrientationSatelliteView)
            }
        }
    }
}

/**
 * Gets panel, like the sampling-rate and orbit-distance views, and starts its launcher with
 * start(this) inside the lifecycle block.
 */
private fun NewMissionActivity.makeGimbalAngleSatelliteView() {
        val gimbalAngleSatelliteView =
            findViewById<GimbalAngleSatelliteView>(R.id.gimbalAngleSatelliteView)
        gimbalAngleSatelliteView.panel = optionsMenuPanel
        optionsMenuPanel.gimbalAngleSatelliteView = gimbalAngleSatelliteView
        optionsMenuPanel.satellites += gimbalAngleSatelliteView
        gimbalAngleSatelliteView.intentSink = object : GimbalAngleSatelliteViewIntentSink {
            override fun onIntent(intent: GimbalAngleSatelliteViewIntent) {
                viewModel.onGimbalAngleSatelliteViewIntent(intent)
            }
        }
        gimbalAngleSatelliteView.run {
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    GimbalAngleSatelliteViewLauncher(this@makeGimbalAngleSatelliteView, gimbalAngleSatelliteView).start(this)
                }
            }
        }
}

/**
 * Public, unlike the other make functions here. The toggle is stored on the panel but not appended
 * to satellites. Whether it is shown is driven by a collector launched in loadOptionsMenuPanel,
 * not from here.
 */
fun NewMissionActivity.makeConnectionlessToggle() {
    val connectionlessToggle = findViewById<ActiveConnectToggleView>(R.id.activeConnectToggleView)
    // Toggle intents are of the mission-type kind and go to
    // viewModel.onMissionTypeSatelliteViewIntent; there is no handler of their own.
    connectionlessToggle.bindIntentSink(object : MissionTypeSatelliteViewIntentSink {
        override fun onIntent(intent: MissionTypeSatelliteViewIntent) {
            viewModel.onMissionTypeSatelliteViewIntent(intent)
        }
    })
    connectionlessToggle.panel = optionsMenuPanel
    optionsMenuPanel.activeConnectToggleView = connectionlessToggle
}

/**
 * Wired the same way as the connectionless toggle: mission-type intent handler, back reference to
 * the panel, stored on the panel and not appended to satellites.
 */
private fun NewMissionActivity.makeStopToImageToggle() {
    val stopToImageToggle = findViewById<StopToImageToggleView>(R.id.stopToImageToggleView)
    stopToImageToggle.bindIntentSink(object : MissionTypeSatelliteViewIntentSink {
        override fun onIntent(intent: MissionTypeSatelliteViewIntent) {
            viewModel.onMissionTypeSatelliteViewIntent(intent)
        }
    })
    stopToImageToggle.panel = optionsMenuPanel
    optionsMenuPanel.stopToImageToggleView = stopToImageToggle
}

fun findMaxMinValuesOverlap() {}
