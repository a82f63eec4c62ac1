/*
 * Connects the new-mission screen's side-panel views to the activity and its view model in both
 * directions. loadSidePanels runs one loader per panel group. Each loader looks up views with
 * findViewById, stores them in activity fields, and hides some of them at first. It then installs
 * intent-sink objects that pass user intents to the matching viewModel handler. For state going
 * back to the views, each loader launches a lifecycleScope coroutine whose
 * repeatOnLifecycle(STARTED) block runs a collector while the activity is started, cancels it on
 * stop and starts a fresh one on the next start.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders

import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.SurfaceGestureListener
import com.pridevan.mappilotproandroid.activities.newmission.TextureGestureListener
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.gimbalanglesview.GimbalAnglesViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.gimbalanglesview.GimbalAnglesViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.viewmodel.OrbitPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.viewmodel.OrbitPanelIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.RTKPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.RTKPanelIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.customnetwork.RTKCustomNetworkInputViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.customnetwork.RTKCustomNetworkInputViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.plotcontainer.PlotContainerIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.plotcontainer.PlotContainerIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.terrainpanel.TerrainPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.terrainpanel.TerrainPanelIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel.VerticalPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel.VerticalPanelIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.viewmodel.ChangeMapTypePanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.viewmodel.ChangeMapTypePanelIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.missiondetailpanel.viewmodel.MissionDetailPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.missiondetailpanel.viewmodel.MissionDetailPanelIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.aircrafterrorpanel.viewmodel.AircraftErrorPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.aircrafterrorpanel.viewmodel.AircraftErrorPanelIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.viewmodel.FlightControlPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.viewmodel.FlightControlPanelIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats.viewmodel.FlightStatsPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats.viewmodel.FlightStatsPanelIntentSink

import kotlinx.coroutines.launch

/**
 * Must run after the layout is inflated, because every loader resolves its views by id. Order
 * matters in one place: loadSurfaces installs a click listener that reads activity.fpvPanel only
 * when clicked, not while loadSurfaces runs. Every call here launches its own collectors, so
 * calling this twice would run duplicate collectors per panel.
 */
fun NewMissionActivity.loadSidePanels() {
    loadSurfaces(this)
    loadOptionsMenuPanel()
    loadLayoutDetailPanel(this)
    loadChangeMapTypePanel(this)
    loadFlightControlPanel()
    loadFlightStatsPanel(this)
    loadFPVPanel()
    loadVerticalPanel(this)
    loadOrbitPanel(this)
    loadRTKPanel(this)
    loadTerrainPanel(this)
}

/**
 * Stores the view with id layoutDetailPanel in missionDetailPanel, and sends its intents to
 * onLayoutDetailPanelIntent rather than a handler named after the field.
 */
private fun loadLayoutDetailPanel(activity: NewMissionActivity) {
    activity.missionDetailPanel = activity.findViewById(R.id.layoutDetailPanel)
    activity.missionDetailPanel.intentSink = object : MissionDetailPanelIntentSink {
        override fun onIntent(intent: MissionDetailPanelIntent) {
            activity.viewModel.onLayoutDetailPanelIntent(intent)
        }
    }
    //observe MissionDetailPanelState
    activity.lifecycleScope.launch {
        // repeatOnLifecycle suspends the outer coroutine until the activity is destroyed. Each
        // time the activity reaches STARTED, a new MissionDetailPanelCollection is built and
        // invoked, and that run is cancelled when the activity drops below STARTED.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            MissionDetailPanelCollection(activity)()
        }
    }
}

/**
 * The three map-type child views each get a panel back-reference to the same container, so they
 * can reach it without walking the view tree.
 */
private fun loadChangeMapTypePanel(activity: NewMissionActivity) {
    activity.changeMapTypePanel = activity.findViewById(R.id.changeMapTypePanel)
    activity.changeMapTypePanel.mapTypeSatellite = activity.findViewById(R.id.mapTypeSatellliteView)
    activity.changeMapTypePanel.mapTypeSatellite.panel = activity.changeMapTypePanel
    activity.changeMapTypePanel.followModeSatelliteView =
        activity.findViewById(R.id.followModeSatelliteview)
    activity.changeMapTypePanel.followModeSatelliteView.panel = activity.changeMapTypePanel
    activity.changeMapTypePanel.zoneControlSatelliteView =
        activity.findViewById(R.id.zoneControlSatelliteView)
    activity.changeMapTypePanel.zoneControlSatelliteView.panel = activity.changeMapTypePanel

    // The sink is installed after the child views are wired, so all panel and child setup is
    // complete before the collector below starts.
    activity.changeMapTypePanel.intentSink = object : ChangeMapTypePanelIntentSink {
        override fun onIntent(intent: ChangeMapTypePanelIntent) {
            activity.viewModel.onChangeMapTypePanelIntent(intent)
        }
    }
    //Observe ChangeMapTypePanelState
    activity.lifecycleScope.launch {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ChangeMapTypePanelCollection(activity)()
        }
    }

}

/**
 * The orbit viewer panel and the gimbal angles view both start hidden, so a later state update
 * must make them visible.
 */
private fun loadOrbitPanel(activity: NewMissionActivity) {
    activity.orbitPanel = activity.findViewById(R.id.orbitViewerPanel)
    activity.orbitPanel.visibility = View.GONE
    activity.orbitPanel.intentSink = object : OrbitPanelIntentSink {
        override fun onIntent(intent: OrbitPanelIntent) {
            activity.viewModel.onOrbitViewerPanelIntent(intent)
        }
    }
    // The plane-lines container gets a second sink object with the same forwarding as the panel's
    // own sink, so intents from either view reach onOrbitViewerPanelIntent.
    activity.orbitPanel.infoView.planeLinesContainer.intentSink = object : OrbitPanelIntentSink {
        override fun onIntent(intent: OrbitPanelIntent) {
            activity.viewModel.onOrbitViewerPanelIntent(intent)
        }
    }

    activity.gimbalAnglesView = activity.findViewById(R.id.gimbalAnglesContainer)
    activity.gimbalAnglesView.intentSink = object : GimbalAnglesViewIntentSink {
        override fun onIntent(intent: GimbalAnglesViewIntent) {
            activity.viewModel.onGimbalAnglesViewIntent(intent)
        }
    }
    activity.gimbalAnglesView.visibility = View.GONE

    //Observe OrbitPanelState
    activity.lifecycleScope.launch {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Unlike the other collectors, this one receives the repeatOnLifecycle block's
            // CoroutineScope, so any child coroutines it launches are cancelled when the activity
            // stops.
            LoadOrbitPanelLambda(activity)(this)
        }
    }

}

/**
 * The vertical viewer panel starts hidden, and its state is observed through
 * loadVerticalPanelTask.
 */
private fun loadVerticalPanel(activity: NewMissionActivity) {
    activity.verticalPanel = activity.findViewById(R.id.verticalViewerPanel)
    activity.verticalPanel.visibility = View.GONE
    activity.verticalPanel.intentSink = object : VerticalPanelIntentSink {
        override fun onIntent(intent: VerticalPanelIntent) {
            activity.viewModel.onVerticalPanelIntent(intent)
        }
    }
    // Reuses the panel's sink instance instead of building a new one. This line must follow the
    // assignment above; placed earlier, it would copy the previous value of intentSink.
    activity.verticalPanel.infoView.verticalViewer.verticalLinesContainer.intentSink = activity.verticalPanel.intentSink

    //Observe VerticalPanelState
    activity.lifecycleScope.launch {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            loadVerticalPanelTask(activity)
        }
    }

}

/**
 * The map can be drawn by either a SurfaceView or a TextureView; both start hidden. The activity
 * itself receives the surface holder callbacks and the texture lifecycle callbacks, and each view
 * gets its own gesture listener.
 */
private fun loadSurfaces(activity: NewMissionActivity) {
    activity.bigSurfaceView = activity.findViewById(R.id.mapSurfaceView)
    activity.bigSurfaceView.visibility = View.GONE
    activity.surfaceListener = SurfaceGestureListener(activity, activity.bigSurfaceView)
    activity.bigSurfaceView.holder.addCallback(activity)


    activity.bigTextureView = activity.findViewById(R.id.mapTextureView)
    activity.bigTextureView.visibility = View.GONE
    activity.textureListener = TextureGestureListener(activity, activity.bigTextureView)
    activity.bigTextureView.surfaceTextureListener = activity

    activity.backToFPVImageView = activity.findViewById(R.id.backToFPVImageView)
    activity.backToFPVImageView.visibility = View.GONE
    // fpvPanel is read inside the lambda, so it only has to be set by the time the user taps, not
    // when this line runs.
    activity.backToFPVImageView.setOnClickListener { activity.fpvPanel.infoView.moveFPVBackToInfoView() }
    // The double-tap help message also starts hidden, so some later code has to reveal it.
    activity.doubleTapToFocusHelpMessage = activity.findViewById(R.id.doubleTapToFocusHelpMessage)
    activity.doubleTapToFocusHelpMessage.visibility = View.GONE
}

/**
 * Public extension, unlike the private loaders, so it can be called on its own. Besides the flight
 * control panel, it sets up the aircraft error panel that panel forwards to.
 */
fun NewMissionActivity.loadFlightControlPanel() {
    flightControlPanel = findViewById(R.id.flightControlPanel)
    //Observe FlightControlPanelState
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            // this@loadFlightControlPanel names the activity, because a bare this inside the block
            // is the repeatOnLifecycle coroutine scope.
            FlightControlPanelCollection(this@loadFlightControlPanel)()
        }
    }
    flightControlPanel.intentSink = object : FlightControlPanelIntentSink {
        override fun onIntent(intent: FlightControlPanelIntent) {
            viewModel.onFlightControlPanelIntent(intent)
        }
    }
    aircraftErrorPanel = findViewById(R.id.aircraftErrorPanel)
    // The error panel gets a direct activity reference in addition to its intent sink.
    aircraftErrorPanel.activity = this
    aircraftErrorPanel.visibility = View.GONE

    //Observe AircraftErrorPanelState
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            AircraftErrorPanelCollection(this@loadFlightControlPanel)()
        }
    }
    aircraftErrorPanel.intentSink = object : AircraftErrorPanelIntentSink {
        override fun onIntent(intent: AircraftErrorPanelIntent) {
            viewModel.onAircraftErrorPanelIntent(intent)
        }
    }
    // Copies the error panel's sink into the flight control panel, so that panel can emit
    // AircraftErrorPanelIntent values straight to the view model. It must come after the
    // assignment at 187, or it would copy the earlier value.
    flightControlPanel.aircraftErrorIntentSink = aircraftErrorPanel.intentSink

}

/**
 * The flight stats panel is not hidden here; it keeps its layout visibility.
 */
private fun loadFlightStatsPanel(activity: NewMissionActivity) {
    activity.flightStatsPanel = activity.findViewById(R.id.flightStatsPanel)
    //Observe FlightStatsPanelState
    activity.lifecycleScope.launch {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            FlightStatsPanelCollection(activity)()
        }
    }
    activity.flightStatsPanel.intentSink = object : FlightStatsPanelIntentSink {
        override fun onIntent(intent: FlightStatsPanelIntent) {
            activity.viewModel.onFlightStatsPanelIntent(intent)
        }
    }
}

/**
 * Sets up two independent views, the custom network input and the RTK panel. Each starts hidden
 * and gets its own sink and its own collector.
 */
private fun loadRTKPanel(activity: NewMissionActivity) {
    activity.customNetworkInputView = activity.findViewById(R.id.customNetworkInputView)
    activity.customNetworkInputView.visibility = View.GONE
    activity.customNetworkInputView.intentSink = object : RTKCustomNetworkInputViewIntentSink {
        override fun onIntent(intent: RTKCustomNetworkInputViewIntent) {
            activity.viewModel.onRTKCustomNetworkInputViewIntent(intent)
        }
    }
    //Observe RTKCustomNetworkInputViewState
    activity.lifecycleScope.launch {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // observeRtkCustomNetworkInput is called directly in the block, so it is cancelled and
            // restarted with the lifecycle like the other collectors.
            observeRtkCustomNetworkInput(activity)
        }
    }

    activity.rtkPanel = activity.findViewById(R.id.rtkPanel)
    activity.rtkPanel.visibility = View.GONE
    activity.rtkPanel.intentSink = object : RTKPanelIntentSink {
        override fun onIntent(intent: RTKPanelIntent) {
            activity.viewModel.onRTKPanelIntent(intent)
        }
    }
    //Observe RTKPanelState
    activity.lifecycleScope.launch {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            observeRtkPanelUiState(activity)
        }
    }
}

/**
 * The terrain panel and the plot container are wired separately, each with its own sink and
 * collector. The terrain panel also receives an activity reference and is left at its layout
 * visibility.
 */
private fun loadTerrainPanel(activity: NewMissionActivity) {
    activity.terrainPanel = activity.findViewById(R.id.terrainPanel)
    activity.terrainPanel.activity = activity
    activity.plotContainer = activity.findViewById(R.id.plotContainer)
    activity.terrainPanel.intentSink = object : TerrainPanelIntentSink {
        override fun onIntent(intent: TerrainPanelIntent) {
            activity.viewModel.onTerrainPanelIntent(intent)
        }
    }
    //Observe TerrainPanelState
    activity.lifecycleScope.launch {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            observeTerrainPanelUiState(activity)
        }
    }
    // The plot container's sink property is named plotContainerIntentSink, not intentSink like the
    // other panels.
    activity.plotContainer.plotContainerIntentSink = object : PlotContainerIntentSink {
        override fun onIntent(intent: PlotContainerIntent) {
            activity.viewModel.onPlotContainerIntent(intent)
        }
    }
    //Observe PlotContainerState
    activity.lifecycleScope.launch {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Plot container state is collected in its own coroutine, so it is updated
            // independently of the terrain panel collector above.
            observePlotContainerUiState(activity)
        }
    }
}
