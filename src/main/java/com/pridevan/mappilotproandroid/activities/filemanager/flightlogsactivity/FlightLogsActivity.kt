package com.pridevan.mappilotproandroid.activities.filemanager.flightlogsactivity

import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMEViewModel
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.launch

/**
 * The FlightLogsActivity is the place a user can view their saved Flight Logs.  It also allows the user to
 * sync the logs.
 */
class FlightLogsActivity: MMEActivity() {

    // region Properties

    private val flightLogsViewModel: FlightLogsViewModel by viewModels()
    /**
     * Assigned in onCreate; renderUI runs only from the collector started there, so the lateinit
     * is set before it is read.
     */
    lateinit var listView: ListView
    var listAdapter: FlightLogsListAdapter? = null

    override val viewModel: MMEViewModel get() = flightLogsViewModel  // required by MMEActivity super

    // endregion


    // region GUI Support Methods

    /**
     * Every MMEActivity subclass must override and implement this method to let
     * MMEActivity know which view should have the Gaussian background blur applied to it.
     */
    override fun getGaussianBackground(): View? = findViewById(R.id.gaussianBackground)

    // endregion


    // region Activity Lifecycle Modules

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before the findViewById calls below, or they return null and the
        // chained calls throw.
        setContentView(R.layout.activity_logs_flight)

        listView = findViewById(R.id.logFilesListView)
        // Blank until the first UI state is rendered with the real title.
        findViewById<TextView>(R.id.LogFilesTitleView).text = ""
        findViewById<TextView>(R.id.SyncTextView).setOnClickListener { onSyncButton() }
        findViewById<TextView>(R.id.BackTextView).setOnClickListener { finish() }
        hideSystemBars()

        // assign an alert manager
        messageManager = AndroidAlertMessageManager(this)

        // give the ViewModel what it needs to do its work.
        flightLogsViewModel.handleIntent(intent)

        // Collect events from the ViewModel
        lifecycleScope.launch {
            // Collection stops when the activity stops and restarts on each start, so no UI work
            // or alert happens while it is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // This block runs every time the activity is started.
                flightLogsViewModel.uiAlertEvents.collect { uiAlertEvent ->
                    handleUIAlertEvent(uiAlertEvent)
                }
            }
        }

        // start an activity when the ViewModel asks for one.
        lifecycleScope.launch {
            // Separate coroutine so a slow startActivity cannot hold up alerts or state rendering.
            repeatOnLifecycle(Lifecycle.State.STARTED)  {
                flightLogsViewModel.events.collect { event ->
                    when (event) {
                        is FlightLogsUIEvent.StartActivity -> startActivity(event.intent)
                    }
                }
            }
        }

        // observe state of the ViewModel and update it on change
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                flightLogsViewModel.uiState.collect { uiState ->
                    renderUI(uiState)
                }
            }
        }
    }

    // endregion


    // region FlightLogsUIState

    /**
     * renders the UI
     */
    fun renderUI(ui: FlightLogsUIState) {

        // apply any changes in the UI state to corresponding UI.
        findViewById<TextView>(R.id.LogFilesTitleView).text = ui.logFilesTitleText

        // reload ListView with the rowModels
        listAdapter = FlightLogsListAdapter(this, ui.rowUIStates, flightLogsViewModel)
        // Every state builds a new adapter and swaps it in whole, rather than updating the
        // existing rows.
        listView.adapter = listAdapter
    }

    // endregion


    // region UI Events

    /**
     * Operate syncing the logs
     */
    private fun onSyncButton() {
        // Recorded as a Crashlytics log line and included with any later crash report.
        Firebase.crashlytics.log("FlightLogsActivity: onSyncButton")
        flightLogsViewModel.onIntent(FlightLogsIntent.SyncButtonClicked)
    }

    // endregion
}
