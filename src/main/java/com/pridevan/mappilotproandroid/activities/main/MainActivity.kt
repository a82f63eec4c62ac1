/*
 * Shows the app's main menu and turns its six menu buttons on or off as the view model's state
 * says. onCreate builds the layout, binds the buttons and starts them disabled, then collects the
 * view model's state and event flows while the activity is started. State goes to renderUI, and
 * events become alerts, toasts, the update link, a location permission request or process exit.
 * Input flows back to the view model as MainActivityIntent values: alert answers, permission
 * results and each resume.
 */
package com.pridevan.mappilotproandroid.activities.main

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.utilities.DeviceUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.TutorialVideoActivity
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.pridevan.mappilotproandroid.activities.datatransfer.UploadToMMEActivity
import com.pridevan.mappilotproandroid.activities.filemanager.FileManagerActivity
import com.pridevan.mappilotproandroid.activities.missionplans.MissionPlansActivity
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.quickmaps.QuickMapsActivity
import com.pridevan.mappilotproandroid.activities.settings.SettingsActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.launch

import kotlin.system.exitProcess

class MainActivity : MMEActivity() {

    /**
     * Gives the MMEActivity base class this screen's view model; viewModels() creates it lazily,
     * scoped to this activity, so it outlives configuration changes.
     */
    override val viewModel get() = mainViewModel
    private val mainViewModel: MainActivityViewModel by viewModels()
    override fun getGaussianBackground(): View? = findViewById<View>(R.id.gaussianBackground)

    /**
     * Used by onRequestPermissionsResult and onResume to send intents; the alert path in onCreate
     * calls the view model directly instead.
     */
    val intentSink = object : MainActivityIntentSink { override fun onIntent(intent: MainActivityIntent) =
        mainViewModel.onIntent(intent) }

    /**
     * Assigned only in makeButtons, so reading any of these before it runs throws
     * UninitializedPropertyAccessException; each image has a label that is dimmed and disabled
     * with it.
     */
    lateinit var newMissionButton: ImageView
    lateinit var newMissionTextView: TextView
    lateinit var missionPlansButton: ImageView
    lateinit var missionPlansTextView: TextView
    lateinit var fileManagerButton: ImageView
    lateinit var fileManagerTextView: TextView
    lateinit var settingsButton: ImageView
    lateinit var settingsTextView: TextView
    lateinit var dataTransferButton: ImageView
    lateinit var dataTransferTextView: TextView
    lateinit var quickMapButton: ImageView
    lateinit var quickMapTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen library needs this call before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        // If any setup step throws, the exception is recorded and a toast is shown, but the
        // activity stays open and the flow collectors below never start.
        try {
            setContentView(R.layout.activity_main)
            // Set before the collectors start, because ShowMessageAlert events are presented
            // through it.
            messageManager = AndroidAlertMessageManager(this)
            makeButtons()
            // Buttons start dimmed to 0.5 and disabled until a state with buttonsEnabled arrives;
            // this replaces the 0.7 that makeButtons gives the new mission pair.
            disableButtons()
            hideSystemBars()

            /** While the activity is at least started, collects the view model's UI state flow (each new state goes to renderUI)
             * and its UI event flow (alerts, toasts, the update link, the GPS permission request and ending the app). */
            lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each collect suspends while its flow runs, so each gets its own child coroutine;
                // both are cancelled when the activity drops below STARTED and restarted on the
                // next start.
                launch { mainViewModel.uiState.collect { uiState -> renderUI(uiState) } }
                // EndActivity calls finish and then exitProcess(0), which ends the whole process,
                // not just this screen.
                launch { mainViewModel.uiEvents.collect { uiEvent -> when (uiEvent) {
                    is MainActivityUIEvent.ShowMessageAlert -> {
                        // Suspends this collector until the alert returns, so no further UI event
                        // is handled meanwhile; the spec's requestId goes back with the result so
                        // the view model can match the answer to its request.
                        val alertResult = messageManager.presentMessageAndAwait(uiEvent.spec)
                        mainViewModel.onIntent(MainActivityIntent.AlertResult(uiEvent.spec.requestId, alertResult))
                    }
                    is MainActivityUIEvent.ShowToast -> showToast(uiEvent.message)
                    is MainActivityUIEvent.ShowUpdateLink -> startActivity(uiEvent.browserIntent, null)
                    is MainActivityUIEvent.RequestGPSPermission -> requestGPSPermissions()
                    is MainActivityUIEvent.EndActivity -> { finish(); exitProcess(0) }
                }}}
            }}
        } catch (e: Exception) {
            Firebase.crashlytics.recordException(e)
            // The device's friendly name is logged under the key "method" in the analytics event.
            val friendlyName = DeviceUtilities.getFriendlyName()
            val bundle = Bundle()
            bundle.putString("method", friendlyName)
            FirebaseAnalytics.getInstance(this).logEvent("main_on_create_exception", bundle)
            val message = resources.getString(R.string.black_list_device_crash_fail_message)
            showToast(message)
        }
    }

    /** Enables or disables all menu buttons according to the state. */
    fun renderUI(uiState: MainActivityUIState) {
        // The tutorial button is not part of this set, so it is never disabled.
        if (uiState.buttonsEnabled) enableButtons() else disableButtons()
    }

    private fun makeButtons() {
        // Only the image views get click listeners; the text views are looked up just so they can
        // be dimmed and disabled with their images.
        newMissionButton = findViewById(R.id.newMissionImageview)
        newMissionButton.setOnClickListener { onNewMissionButton() }

        newMissionTextView = findViewById(R.id.newMissionTextView)
        newMissionButton.alpha = 0.7F
        newMissionTextView.alpha = 0.7F

        newMissionButton.isEnabled = false
        fileManagerButton = findViewById(R.id.fileManagerImageView)
        fileManagerButton.setOnClickListener { onFileManagerButton() }

        fileManagerTextView = findViewById(R.id.fileManagerTextView)

        settingsButton = findViewById(R.id.settingsImageView)
        settingsButton.setOnClickListener { onSettingsButton() }

        settingsTextView = findViewById(R.id.settingsTextView)

        missionPlansButton = findViewById(R.id.missionPlansImageView)
        missionPlansButton.setOnClickListener { onMissionPlansButton() }

        missionPlansTextView = findViewById(R.id.missionPlansTextView)

        dataTransferButton = findViewById(R.id.dataTransferImageView)
        dataTransferButton.setOnClickListener { onDataTransferButton() }

        dataTransferTextView = findViewById(R.id.dataTransferTextView)

        quickMapButton = findViewById(R.id.quickMapImageView)
        quickMapButton.setOnClickListener { onQuickMapButton() }

        quickMapTextView = findViewById(R.id.quickMapTextView)

        // Kept local and never passed to enableButtons or disableButtons, so it stays tappable in
        // every state.
        val tutorialButton = findViewById<ImageView>(R.id.tutorialImageView)
        tutorialButton.setOnClickListener { onTutorialButton() }
    }

    /**
     * Before launching, each menu handler dims its own image and label to 0.5 and disables them,
     * so a second tap cannot start another instance; they come back only when enableButtons runs.
     */
    private fun onNewMissionButton() {
        // Crashlytics log lines are attached as breadcrumbs to any later crash report.
        Firebase.crashlytics.log("OnNewMissionButton")
        newMissionButton.alpha = 0.5F
        newMissionButton.isEnabled = false
        newMissionTextView.alpha = 0.5F
        newMissionTextView.isEnabled = false
        val newMissionActivity = Intent(this, NewMissionActivity::class.java)
        // New mission, mission plans, file manager and tutorial get this "Message" extra;
        // settings, data transfer and quick map get none.
        newMissionActivity.putExtra("Message", "called from main activity")
        startActivity(newMissionActivity)
    }

    /**
     * Unlike the menu handlers, this neither logs nor disables anything.
     */
    private fun onTutorialButton() {
        val tutorialVideoActivity = Intent(this, TutorialVideoActivity::class.java)
        tutorialVideoActivity.putExtra("Message", "called from main activity")
        startActivity(tutorialVideoActivity)
    }

    private fun onMissionPlansButton() {
        Firebase.crashlytics.log("onMissionPlansButton")
        missionPlansButton.alpha = 0.5F
        missionPlansButton.isEnabled = false
        missionPlansTextView.alpha = 0.5F
        missionPlansTextView.isEnabled = false
        val missionPlansActivity = Intent(this, MissionPlansActivity::class.java)
        missionPlansActivity.putExtra("Message", "called from main activity")
        startActivity(missionPlansActivity)
    }

    private fun onFileManagerButton() {
        Firebase.crashlytics.log("onFileManagerButton")
        fileManagerButton.alpha = 0.5F
        fileManagerButton.isEnabled = false
        fileManagerTextView.alpha = 0.5F
        fileManagerTextView.isEnabled = false
        val fileManagerActivity = Intent(this, FileManagerActivity::class.java)
        fileManagerActivity.putExtra("Message", "called from main activity")
        startActivity(fileManagerActivity)
    }

    private fun onSettingsButton() {
        Firebase.crashlytics.log("onSettingsButton")
        settingsButton.alpha = 0.5F
        settingsButton.isEnabled = false
        settingsTextView.alpha = 0.5F
        settingsTextView.isEnabled = false
        val settingsActivity = Intent(this, SettingsActivity::class.java)
        startActivity(settingsActivity)
    }

    private fun onDataTransferButton() {
        Firebase.crashlytics.log("onDataTransferButton")
        dataTransferButton.alpha = 0.5F
        dataTransferButton.isEnabled = false
        dataTransferTextView.alpha = 0.5F
        dataTransferTextView.isEnabled = false
        val settingsActivity = Intent(this, UploadToMMEActivity::class.java)
        startActivity(settingsActivity)
    }

    private fun onQuickMapButton() {
        Firebase.crashlytics.log("onQuickMapButton")
        quickMapButton.alpha = 0.5F
        quickMapButton.isEnabled = false
        quickMapTextView.alpha = 0.5F
        quickMapTextView.isEnabled = false
        val quickMapActivity = Intent(this, QuickMapsActivity::class.java)
        startActivity(quickMapActivity)
    }
    /**
     * Requests the fine location permission; both branches make the same request.
     */
    private val REQUEST_LOCATION = 1
    /**
     * Runs only on the RequestGPSPermission UI event; the framework answers later through
     * onRequestPermissionsResult with request code 1.
     */
    internal fun requestGPSPermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) { ActivityCompat.requestPermissions(this,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
        }
    }

    /**
     * An empty grantResults array means the request was interrupted, so nothing is forwarded; only
     * one permission is requested, so the first result is the one that counts, and the request
     * code is passed on unchecked.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // When there is a grant result, the request code and the first grant result go to the view
        // model before the framework's own handling runs.
        if (grantResults.isNotEmpty()) intentSink.onIntent(MainActivityIntent.RequestGPSPermission(requestCode, grantResults[0])); super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The view model hears OnResume before the base class's resume handling runs, on every return
     * to this screen, including after any screen a menu button launched.
     */
    override fun onResume() { intentSink.onIntent(MainActivityIntent.OnResume); super.onResume() }

    /**
     * Restores full opacity and enables all six image and label pairs; a button that its handler
     * disabled is re-enabled only here.
     */
    private fun enableButtons() {
        newMissionButton.alpha = 1F; newMissionButton.isEnabled = true; newMissionTextView.alpha = 1F; newMissionTextView.isEnabled = true
        missionPlansButton.alpha = 1F; missionPlansButton.isEnabled = true; missionPlansTextView.alpha = 1F; missionPlansTextView.isEnabled = true
        fileManagerButton.alpha = 1F; fileManagerButton.isEnabled = true; fileManagerTextView.alpha = 1F; fileManagerTextView.isEnabled = true
        settingsButton.alpha = 1F; settingsButton.isEnabled = true; settingsTextView.alpha = 1F; settingsTextView.isEnabled = true
        dataTransferButton.alpha = 1F; dataTransferButton.isEnabled = true; dataTransferTextView.alpha = 1F; dataTransferTextView.isEnabled = true
        quickMapButton.alpha = 1F; quickMapButton.isEnabled = true; quickMapTextView.alpha = 1F; quickMapTextView.isEnabled = true
    }

    /**
     * Uses the same 0.5 alpha as the click handlers, so a button dimmed by a tap and a button
     * disabled by state look alike.
     */
    private fun disableButtons() {
        newMissionButton.alpha = 0.5F; newMissionButton.isEnabled = false; newMissionTextView.alpha = 0.5F; newMissionTextView.isEnabled = false
        missionPlansButton.alpha = 0.5F; missionPlansButton.isEnabled = false; missionPlansTextView.alpha = 0.5F; missionPlansTextView.isEnabled = false
        fileManagerButton.alpha = 0.5F; fileManagerButton.isEnabled = false; fileManagerTextView.alpha = 0.5F; fileManagerTextView.isEnabled = false
        settingsButton.alpha = 0.5F; settingsButton.isEnabled = false; settingsTextView.alpha = 0.5F; settingsTextView.isEnabled = false
        dataTransferButton.alpha = 0.5F; dataTransferButton.isEnabled = false; dataTransferTextView.alpha = 0.5F; dataTransferTextView.isEnabled = false
        quickMapButton.alpha = 0.5F; quickMapButton.isEnabled = false; quickMapTextView.alpha = 0.5F; quickMapTextView.isEnabled = false
    }
}
