/*
 * Shows the mission log list and forwards user actions to MissionLogsViewModel, which also serves
 * as the base class's viewModel. onCreate wires the sync and back buttons, then launches three
 * collectors that run only while the activity is at least STARTED. Alert events go to
 * handleUIAlertEvent, StartActivity events launch their intent, and each UI state is passed to
 * renderUi.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity

import android.content.Intent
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
import com.pridevan.mappilotproandroid.activities.filemanager.flightlogsactivity.FlightLogsActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.launch
import timber.log.Timber

class MissionLogsActivity : MMEActivity() {
    /**
     * Obtained with viewModels(), so the same instance survives configuration changes such as
     * rotation.
     */
    private val missionLogsViewModel : MissionLogsViewModel by viewModels()
    override val viewModel get() = missionLogsViewModel

    override fun getGaussianBackground(): View? {
        return findViewById(R.id.gaussianBackground)
    }

    var listAdapter: MissionLogsListAdapter? = null

    /**
     * Assigned in onCreate before the collectors are launched, so renderUi must not run before
     * onCreate.
     */
    lateinit var listView: ListView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logs_mission)

        listView = findViewById(R.id.logFilesListView)

        val syncButton = findViewById<TextView>(R.id.SyncTextView)
        syncButton.setOnClickListener { onSyncButton() }

        val backButton = findViewById<TextView>(R.id.BackTextView)
        backButton.setOnClickListener { finish() }
        hideSystemBars()

        val bundle = intent.extras
        bundle?.let {
            Timber.tag("TESTING").d(bundle.toString())
        }

        messageManager = AndroidAlertMessageManager(this)

        lifecycleScope.launch {
            // repeatOnLifecycle cancels this collection when the activity drops below STARTED and
            // restarts it on the next start, so no UI work runs while the screen is hidden.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                missionLogsViewModel.uiAlertEvents.collect {
                    handleUIAlertEvent(it)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                missionLogsViewModel.events.collect {
                    when (it) {
                        is MissionLogsUIEvent.StartActivity -> startActivity(it.intent)
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                missionLogsViewModel.uiState.collect {
                    renderUi(it)
                }
            }
        }
    }



    /**
     * Logs a Crashlytics breadcrumb, then sends SyncButtonClicked; any updated list arrives later
     * through uiState, not as a return value.
     */
    private fun onSyncButton() {
        Firebase.crashlytics.log("MissionLogsActivity: onSyncButton")
        missionLogsViewModel.onIntent(MissionLogsIntent.SyncButtonClicked)
    }

    /**
     * Builds a new adapter for every emitted state instead of updating the old one, so each
     * emission rebuilds all rows from rowUIStates.
     */
    fun renderUi(uiState: MissionLogsUIState) {
        listAdapter = MissionLogsListAdapter(
            this,
            uiState.rowUIStates,
            missionLogsViewModel,
        ).apply {
            flightLogIntent = Intent(
                this@MissionLogsActivity, FlightLogsActivity::class.java
            )
        }
        listAdapter?.activityInit = this
        listView.adapter = listAdapter
    }
}
