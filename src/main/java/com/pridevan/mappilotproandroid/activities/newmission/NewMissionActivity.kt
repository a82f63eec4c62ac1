/*
 * Hosts the new-mission screen. onCreate puts a map view from the flavor's map provider into the
 * map container and loads the side panels. It then starts coroutines that render UI state, read
 * mission state from the launching intent, load the map, start the startup state machine, and
 * watch UI and alert events while the activity is started. renderUi turns each NewMissionUIState
 * into view visibilities and compares it with previousUI, so open and close animations run only
 * when a flag changes. Lifecycle callbacks are forwarded to mmeMapView, and onDestroy clears the
 * application-level references and listeners that point back into this activity.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import android.graphics.SurfaceTexture
import android.os.Build
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.viewmodel.FPVPanelIntent
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEMapView
import com.pridevan.dronekitlibrary.MapViewIntent
import com.pridevan.dronekitlibrary.MapViewIntentSink
import com.pridevan.dronekitlibrary.MapZoomUIState
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.OrbitPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.gimbalanglesview.GimbalAnglesContainer
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.RTKPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.customnetwork.RTKCustomNetworkInputView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.view.PlotContainer
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.view.TerrainPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.VerticalPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.ChangeMapTypePanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.missiondetailpanel.view.MissionDetailPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.panelloaders.loadSidePanels
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.FlightControlPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.aircrafterrorpanel.AircraftErrorPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats.FlightStatsPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.panel.FPVPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.SettingsSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.ExposureSettingsView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.focusslider.FocusSliderSettingsView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.whitebalancesettingsview.WhiteBalanceSettingsView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.viewmodel.VideoPreviewHost
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel.ExitPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.beginNewMissionSUS
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.launch

import timber.log.Timber

import unnamed.FlavorUtil

/**
 * The activity implements the gesture delegate and both surface listener interfaces itself;
 * deconstructNewMissionActivity removes it from bigSurfaceView's holder callbacks and clears
 * bigTextureView's texture listener.
 */
class NewMissionActivity: MMEActivity(), SurfaceGestureListenerDelegate, SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
    /**
     * viewModels() scopes the view model to this activity so it survives configuration changes.
     * For that reason onCreate reads the intent and starts the startup state machine only when
     * savedInstanceState is null.
     */
    override val viewModel: NewMissionViewModel by viewModels()

    /**
     * Both listeners may stay null; teardown calls onDestroy on them through safe calls.
     */
    var surfaceListener: SurfaceGestureListener? = null
    var textureListener: TextureGestureListener? = null

    /**
     * renderUi reads both big video views and teardown detaches them. Like every lateinit here,
     * reading one before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var bigSurfaceView: SurfaceView
    lateinit var bigTextureView: TextureView

    lateinit var settingsSatelliteView: SettingsSatelliteView
    lateinit var customNetworkInputView: RTKCustomNetworkInputView
    /**
     * Assigned in onCreate before loadSidePanels and before any coroutine starts, so the lifecycle
     * overrides that forward to it always find it set.
     */
    lateinit var mmeMapView: MMEMapView
    lateinit var flightControlPanel: FlightControlPanel
    lateinit var flightStatsPanel: FlightStatsPanel
    lateinit var missionDetailPanel: MissionDetailPanel
    lateinit var changeMapTypePanel: ChangeMapTypePanel
    lateinit var verticalPanel: VerticalPanel
    lateinit var optionsMenuPanel: OptionsMenuPanel
    lateinit var terrainPanel: TerrainPanel
    lateinit var rtkPanel: RTKPanel
    lateinit var aircraftErrorPanel: AircraftErrorPanel

    lateinit var fpvPanel: FPVPanel
    lateinit var orbitPanel: OrbitPanel

    lateinit var exitPanel: ExitPanel

    lateinit var focusSettingsView: FocusSliderSettingsView
    lateinit var exposureSettingsView: ExposureSettingsView
    lateinit var whiteBalanceSettingsView: WhiteBalanceSettingsView
    lateinit var doubleTapToFocusHelpMessage: TextView
    lateinit var backToFPVImageView: ImageView

    lateinit var plotContainer: PlotContainer

    lateinit var gimbalAnglesView: GimbalAnglesContainer

    lateinit var videoPreviewHost: VideoPreviewHost

    /**
     * onResume logs this flag and resets it to false when it is true.
     */
    private var isShowingTutorial = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_mission)

        // hide the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // insetsController can be null, hence the safe call. Below API 30 the FLAG_FULLSCREEN
            // window flag is used instead.
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        hideSystemBars()

        // AndroidX requires registerForActivityResult to be called before the activity reaches
        // STARTED, so it runs in onCreate. onDestroy unregisters the launcher and nulls it.
        senderResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            completeSenderResult(result)
        }

        messageManager = AndroidAlertMessageManager(this)

        val mapContainer: ViewGroup = findViewById<FrameLayout>(R.id.mapContainer)
        // The cast to View below assumes the provider returns a View; any other type would throw
        // ClassCastException.
        mmeMapView = FlavorUtil().mapProvider.createMapView(this)
        // Every map intent goes straight to the view model, so map input is handled there rather
        // than in this activity.
        mmeMapView.bindIntentSink(object: MapViewIntentSink {
            override fun onIntent(intent: MapViewIntent) {
                viewModel.onMapViewIntent(intent)
            }
        })
        // The index childCount appends the map after existing children, and -1 is MATCH_PARENT for
        // width and height. bringToFront then moves it to the top of the container's z-order.
        mapContainer.addView(mmeMapView as View, mapContainer.childCount, FrameLayout.LayoutParams(-1,-1))
        (mmeMapView as View).bringToFront()

        loadSidePanels()

        // The UI state rendering runs independently of the mission-loading sequence below.
        lifecycleScope.launch {

            launch {
                // The block is built with the activity and invoked with the child coroutine's
                // scope. Because it runs in lifecycleScope, it is cancelled when the activity is
                // destroyed.
                UiStateRepeatBlock(this@NewMissionActivity)(this)
            }
        }

        // Order matters in this coroutine. The mission state is read from the intent before
        // loadMap, and the startup state machine begins last. The screen-on observer and the map centre collector
        // run as child coroutines and do not block these steps.
        lifecycleScope.launch {
            launch {
                ScreenOnObserver(this@NewMissionActivity)(this)
            }

            // Runs before mission loading so the loading views start hidden.
            loadLoadingSymbols()

            if (savedInstanceState == null) {
                // Only on a fresh start. After recreation, the activity-scoped view model already
                // holds the mission state.
                viewModel.missionLoader.loadMissionStateFromIntent(intent)
            }

            // loadMap returns as soon as it has launched its own coroutine. collectCenterLocation
            // and beginNewMissionSUS therefore do not wait for startLoad to finish.
            loadMap(savedInstanceState)

            launch {
                collectCenterLocation()
            }

            if (savedInstanceState == null) {
                viewModel.beginNewMissionSUS()
            }
        }

        lifecycleScope.launch {
            // repeatOnLifecycle cancels the block on every stop and builds a fresh observer on
            // every start, so UI events are only consumed while the activity is started.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                UiEventsObserver(this@NewMissionActivity)(this)
            }
        }

        lifecycleScope.launch {
            // Same start/stop pattern as the UI event observer, applied to alert events.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                UiAlertEventsObserver(this@NewMissionActivity)(this)
            }
        }
    }

    /**
     * INVISIBLE keeps the views' layout space, unlike GONE. The findViewById results are handled
     * as nullable, hence the safe calls.
     */
    private fun loadLoadingSymbols() {
        loadingSymbol = findViewById<ProgressBar>(R.id.newMissionLoadingSymbol)
        loadingSymbol?.visibility = View.INVISIBLE
        loadingSymbolTextView = findViewById<TextView>(R.id.newMissionLoadingTextView)
        loadingSymbolTextView?.visibility = View.INVISIBLE
        getGaussianBackground()?.visibility = View.INVISIBLE

    }


    /**
     * Starts as a default NewMissionUIState, so the first render animates only panels whose open
     * flag differs from that default.
     */
    private var previousUI: NewMissionUIState = NewMissionUIState()

    /**
     * Visibility flags map true to VISIBLE and false to GONE. Each slide panel animates only when
     * its open flag differs from previousUI, and its pullView is shown only while the panel is
     * closed. Example: previous fpvPanelIsOpen false, new true runs animateOpen once and hides the
     * pull view; a later state that is still true runs no animation.
     */
    suspend fun renderUi(state: NewMissionUIState) {
        flightControlPanel.visibility = if (state.flightControlPanelVisible) View.VISIBLE else View.GONE
        flightStatsPanel.visibility = if (state.flightStatsPanelVisible)  View.VISIBLE else View.GONE
        fpvPanel.visibility = if (state.fpvPanelVisible)  View.VISIBLE else View.GONE
        rtkPanel.visibility = if (state.rtkPanelVisible)  View.VISIBLE else View.GONE
        orbitPanel.visibility = if(state.orbitViewerPanelVisible) View.VISIBLE else View.GONE
        verticalPanel.visibility = if(state.verticalPanelVisible) View.VISIBLE else View.GONE
        terrainPanel.visibility = if(state.terrainPanelVisible) View.VISIBLE else View.GONE
        gimbalAnglesView.visibility = if(state.gimbalAnglesViewVisible) View.VISIBLE else View.GONE
        bigSurfaceView.visibility = if(state.bigSurfaceViewVisible) View.VISIBLE else View.GONE
        bigTextureView.visibility = if(state.bigTextureViewVisible) View.VISIBLE else View.GONE
        backToFPVImageView.visibility = if(state.backToFPVImageViewVisible) View.VISIBLE else View.GONE
        doubleTapToFocusHelpMessage.visibility = if(state.doubleTapToHelpMessageVisible) View.VISIBLE else View.GONE

        // Visibility and open state are separate flags, so a panel can be open while GONE or
        // closed while VISIBLE.
        if(state.missionDetailPanelIsOpen != previousUI.missionDetailPanelIsOpen) {
            if (state.missionDetailPanelIsOpen) missionDetailPanel.animateOpen() else missionDetailPanel.animateClosed()
        }
        missionDetailPanel.pullView.visibility = if(state.missionDetailPanelIsOpen) View.GONE else View.VISIBLE

        if(state.changeMapTypePanelIsOpen != previousUI.changeMapTypePanelIsOpen) {
            if (state.changeMapTypePanelIsOpen) changeMapTypePanel.animateOpen() else changeMapTypePanel.animateClosed()
        }
        changeMapTypePanel.pullView.visibility = if(state.changeMapTypePanelIsOpen) View.GONE else View.VISIBLE

        // flight control panel
        if(previousUI.flightControlPanelIsOpen!= state.flightControlPanelIsOpen ) {
            if (state.flightControlPanelIsOpen) flightControlPanel.animateOpen()
            else flightControlPanel.animateClosed()
        }
        flightControlPanel.pullView.visibility = if(state.flightControlPanelIsOpen) View.GONE else View.VISIBLE


        // Unlike the other panels, the options menu's pullView visibility is not set here.
        if(state.optionsMenuPanelIsOpen != previousUI.optionsMenuPanelIsOpen) {
            if(state.optionsMenuPanelIsOpen) optionsMenuPanel.animateOpen() else optionsMenuPanel.animateClosed()
        }

        // flight stats
        if(previousUI.flightStatsPanelIsOpen != state.flightStatsPanelIsOpen) {
            if(state.flightStatsPanelIsOpen) {
                flightStatsPanel.animateOpen()
            } else {
                flightStatsPanel.animateClosed()
            }
        }
        flightStatsPanel.pullView.visibility = if(state.flightStatsPanelIsOpen) View.GONE else View.VISIBLE

        if(previousUI.exitPanelIsOpen != state.exitPanelIsOpen) {
            if(state.exitPanelIsOpen) {
                exitPanel.animateOpen()
            } else {
                exitPanel.animateClosed()
            }
        }
        exitPanel.pullView.visibility = if(state.exitPanelIsOpen) View.GONE else View.VISIBLE


        if(previousUI.fpvPanelIsOpen != state.fpvPanelIsOpen) {
            if(state.fpvPanelIsOpen) {
                fpvPanel.animateOpen()
            } else {
                fpvPanel.animateClosed()
            }
        }
        fpvPanel.pullView.visibility = if(state.fpvPanelIsOpen) View.GONE else View.VISIBLE

        // The plot container opens and closes together with the terrain panel.
        if(previousUI.terrainPanelIsOpen != state.terrainPanelIsOpen) {
            if(state.terrainPanelIsOpen) {
                terrainPanel.animateOpen()
                plotContainer.animateOpen()
            }
            else {
                terrainPanel.animateClosed()
                plotContainer.animateClosed()
            }
        }
        terrainPanel.pullView.visibility = if(state.terrainPanelIsOpen) View.GONE else View.VISIBLE

        if(previousUI.verticalPanelIsOpen != state.verticalPanelIsOpen) {
            if(state.verticalPanelIsOpen) {
                verticalPanel.animateOpen()
            }
            else {
                verticalPanel.animateClosed()
            }
        }
        verticalPanel.pullView.visibility = if(state.verticalPanelIsOpen) View.GONE else View.VISIBLE

        if(previousUI.orbitPanelIsOpen != state.orbitPanelIsOpen) {
            if(state.orbitPanelIsOpen) {
                orbitPanel.animateOpen()
            }
            else {
                orbitPanel.animateClosed()
            }
        }
        orbitPanel.pullView.visibility = if(state.orbitPanelIsOpen) View.GONE else View.VISIBLE

        if(previousUI.rtkPanelIsOpen != state.rtkPanelIsOpen) {
            if(state.rtkPanelIsOpen) {
                rtkPanel.animateOpen()
            }
            else {
                rtkPanel.animateClosed()
            }
        }
        rtkPanel.pullView.visibility = if(state.rtkPanelIsOpen) View.GONE else View.VISIBLE

        // Updated only after every comparison, so all checks above use the state from the previous
        // render.
        previousUI = state
    }

    /**
     * Starts the map load in its own coroutine and does not wait for loadMapCollectors. That
     * collector stays suspended in repeatOnLifecycle until the activity is destroyed. It restarts
     * on every STARTED and is cancelled on every stop.
     */
    private suspend fun loadMap(savedInstanceState: Bundle?) {
        Timber.tag("STATEFLOW").d("NewMissionActivity: LoadMap()!")
        lifecycleScope.launch {
            // startLoad finishes before repeatOnLifecycle begins, so the map collectors only start
            // after the load call returns.
            mmeMapView.startLoad(savedInstanceState)
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                loadMapCollectors(this@NewMissionActivity)
            }
        }
    }


    fun goBackToMainMenu() {
        Firebase.crashlytics.log("goBackToMainMenu, start disassembly")
        // finish() leads to onDestroy, which performs the teardown.
        finish()
    }

    override fun onStart() {
        Firebase.crashlytics.log("new mission activity onStart")
        Timber.tag("TESTINGALEX").d("NewMissionActivity: -> onStart")
        super.onStart()
        // The map is started after super.onStart, and in onStop it is stopped before super.onStop,
        // mirroring each other.
        mmeMapView.onStart()
    }

    override fun onStop() {
        Firebase.crashlytics.log("new mission activity onStop")
        Timber.tag("TESTINGALEX").d("NewMissionActivity: -> onStop")
        mmeMapView.onStop()
        super.onStop()
    }
    override fun onPause() {
        Firebase.crashlytics.log("new mission activity onPause")
        Timber.tag("TESTINGTUTORIAL").d("NewMissionActivity: -> onPause")
        super.onPause()
    }

    override fun onResume() {
        Timber.tag("TESTINGALEX").d("NewMissionActivity: -> onResume")
        Firebase.crashlytics.log("new mission activity onResume")
        // Only logs and resets the flag; it triggers nothing else.
        if (isShowingTutorial) {
            Firebase.crashlytics.log("new mission activity onResume as Tutorial")
            Timber.tag("TESTINGTUTORIAL").d("NewMissionActivity: begin sus startup since we were in tutorial")
            isShowingTutorial = false
        }
        super.onResume()
    }


    override fun onLowMemory() {
        Firebase.crashlytics.log("new mission activity -> onLowMemory")

        Timber.tag("TESTINGALEX").d("NewMissionActivity: onLowMemory")
        super.onLowMemory()
        // Forwarded to the map view after the activity's own handling.
        mmeMapView.onLowMemory()
    }

    override fun onDestroy() {
        // Copies the current zoom state with isZoomLocked set to true and pushes it through the
        // controller before the map view is destroyed. The cast throws if the state value is null
        // or of another type.
        viewModel.mapViewController.updateMapZoomUIState((viewModel.mapZoomUIState.value as MapZoomUIState).copy(isZoomLocked = true))


        Firebase.crashlytics.log("new mission activity onDestroy")

        Timber.tag("TESTINGALEX").d("NewMissionActivity: -> onDestory")
        senderResultLauncher?.unregister()
        senderResultLauncher = null
        // The map view is destroyed before the teardown clears the application's reference to it.
        mmeMapView.onDestroy()
        Firebase.crashlytics.log("new mission activity onDestroy")
        deconstructNewMissionActivity()
        super.onDestroy()
    }


    /**
     * MMEApplication.instance outlives this activity, so its references to the map view and its
     * delegates are cleared here so they do not keep this activity's objects reachable.
     */
    private fun deconstructNewMissionActivity() {
        Timber.tag("nora").d("NewMissionActivity: deconstructNewMissionActivity")
        Firebase.crashlytics.log("deconstrcut new mission activity")
        MMEApplication.instance.importedFileController.mmeMapView = null
        // inspect the fields of this class and their stati
        val fields = NewMissionActivity::class.java.declaredFields
        for (field in fields) {
            field.isAccessible = true
            val obj = field.get(this)
            if (obj != null) {
                Timber.tag("LeakCanary").d("Field: ${field.name}, Type: ${obj.javaClass.name}")
            }
        }

        // Fetchers are cancelled before the terrain session ends.
        MMEApplication.instance.terrainSessionCoordinator.cancelFetchers()
        MMEApplication.instance.terrainSessionCoordinator.endSession()


        // removing most listeners

        fpvPanel.infoView.surfaceView.holder.removeCallback(fpvPanel.infoView)
        fpvPanel.infoView.textureView.surfaceTextureListener = null
        fpvPanel.infoView.surfaceView.removeCallbacks {  }
        // Removes the activity from the big video views' callbacks so they stop calling into it.
        bigSurfaceView.holder.removeCallback(this)
        bigTextureView.surfaceTextureListener = null
        bigSurfaceView.removeCallbacks {  }
        surfaceListener?.onDestroy()
        textureListener?.onDestroy()
        // Clears the application-level delegates that could otherwise still call into this
        // activity.
        MMEApplication.instance.airData.delegate = null
        MMEApplication.instance.flightSync.delegate = null

        // stop highlight animations and the alert timer
        optionsMenuPanel.infoView.overlapButton.endAnimatedHighlighting()
        // Highlight animations are ended explicitly during teardown, and the alert timer is
        // stopped and dropped.
        optionsMenuPanel.infoView.altitudeButton.endAnimatedHighlighting()
        flightControlPanel.alertTimer?.stop()
        flightControlPanel.alertTimer = null

    }

    /**
     * Looked up on every call, so it returns null whenever the layout has no such view.
     */
    override fun getGaussianBackground(): View? = findViewById(R.id.gaussianBackground)

    override fun onSingleTap() {
        // Explicitly calls the SurfaceGestureListenerDelegate default implementation.
        super<SurfaceGestureListenerDelegate>.onSingleTap()
    }

    override fun onSingleTapConfirmed() {
        super<SurfaceGestureListenerDelegate>.onSingleTapConfirmed()
    }

    override fun onLongTap() {
        super<SurfaceGestureListenerDelegate>.onLongTap()
    }

    override fun onDoubleTap() {
        // Double taps on the video surfaces are sent to the view model as an FPV panel intent
        // instead of being handled here.
        viewModel.onFPVPanelIntent(FPVPanelIntent.DoubleClicked.INSTANCE)
    }

    /**
     * Holds the most recent texture reported by onSurfaceTextureAvailable.
     */
    private var availableBigTextureView: SurfaceTexture? = null

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        Timber.tag("TESTINGSURFACE").d("NewMissionActivity: onSurfaceTextureAvailable")
        availableBigTextureView = surface
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Returning true tells the TextureView to release the SurfaceTexture itself after this
        // callback.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    /**
     * The SurfaceHolder callbacks take no action for bigSurfaceView's surface lifecycle.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
    }

}
