/*
 * Shows a list of mission data logs plus a drone status line, all driven by a view model. User
 * actions go as intents through one sink to the view model. The activity collects the view model's
 * UI state to rebuild the list adapter, the label and the loading symbol. It also collects one-off
 * events and finishes itself on a finish event. Both collections run only while the activity is at
 * least started.
 */
package com.pridevan.mappilotproandroid.activities.quickmaps

import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.pridevan.mappilotproandroid.activities.quickmaps.viewmodel.QuickMapsIntent
import com.pridevan.mappilotproandroid.activities.quickmaps.viewmodel.QuickMapsIntentSink
import com.pridevan.mappilotproandroid.activities.quickmaps.viewmodel.QuickMapsUiEvent
import com.pridevan.mappilotproandroid.activities.quickmaps.viewmodel.QuickMapsUiState
import com.pridevan.mappilotproandroid.activities.quickmaps.viewmodel.QuickMapsViewModel
import kotlinx.coroutines.launch

class QuickMapsActivity : MMEActivity() {
    var listAdapter: QuickMapsListAdapter? = null
    lateinit var listView: ListView
    lateinit var droneStatusLabel: TextView

    /**
     * Gives the overriding getter the JVM name getViewModel_2, so that no two getViewModel methods
     * share a JVM signature.
     */
    @get:JvmName("getViewModel_2")
    override val viewModel: QuickMapsViewModel by viewModels()
    /**
     * Single route for user actions. The back button and every list row, through the adapter, use
     * it to forward each intent to the view model.
     */
    val intentSink = object : QuickMapsIntentSink {
        override fun onIntent(intent: QuickMapsIntent) {
            viewModel.onIntent(intent)
        }
    }

    override fun getGaussianBackground(): View? {
        return findViewById<View>(R.id.gaussianBackground)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps_quick)

        listView = findViewById(R.id.quickMapsListView)
        hideSystemBars()
        messageManager = AndroidAlertMessageManager(this)
        droneStatusLabel = findViewById(R.id.droneStatusTextView)
        findViewById<TextView>(R.id.BackTextView).setOnClickListener {
            intentSink.onIntent(QuickMapsIntent.WantsToGoBack)
        }

        // Collection starts each time the activity reaches STARTED and is cancelled when it drops
        // below, so nothing renders while the activity is stopped.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { renderUi(it) }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiEvents.collect { if (it is QuickMapsUiEvent.FinishActivity) finish() }
            }
        }
    }

    /**
     * Builds a new adapter on every state emission. activityInit must be set before any row is
     * drawn, because getView reads every string through it.
     */
    fun renderUi(ui: QuickMapsUiState) {
        listAdapter = QuickMapsListAdapter(this, ui.missionDataLogs, ui.aircraftMissionDataCollections, intentSink)
        listAdapter?.activityInit = this
        listView.adapter = listAdapter
        droneStatusLabel.text = ui.droneStatusLabelText
        findViewById<View>(R.id.quickMapsLoadingSymbol)
            .visibility = if (ui.progressBarVisible) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
    }
}
