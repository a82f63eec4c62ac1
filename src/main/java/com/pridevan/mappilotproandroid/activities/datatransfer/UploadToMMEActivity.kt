/*
 * Shows a list of mission data logs and aircraft mission data collections and reflects a view
 * model's state and one-off events on screen. User actions from the Back label and the list
 * adapter go to the view model as intents. Two coroutines collect the view model's state and event
 * streams while the activity is at least STARTED. Alerts are shown through the message manager,
 * and their answers go back to the view model as intents.
 */
package com.pridevan.mappilotproandroid.activities.datatransfer

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.pridevan.mappilotproandroid.activities.datatransfer.viewmodel.UploadToMMEIntent
import com.pridevan.mappilotproandroid.activities.datatransfer.viewmodel.UploadToMMEIntentSink
import com.pridevan.mappilotproandroid.activities.datatransfer.viewmodel.UploadToMMEUIState
import com.pridevan.mappilotproandroid.activities.datatransfer.viewmodel.UploadToMMEUiEvent
import com.pridevan.mappilotproandroid.activities.datatransfer.viewmodel.UploadToMMEViewModel
import kotlinx.coroutines.launch

class UploadToMMEActivity : MMEActivity() {

    /**
     * Replaced by a new adapter on every render and stays null until the first state arrives.
     */
    var listAdapter: UploadToMMEListAdapter? = null

    lateinit var listView: ListView

    lateinit var progressBar: ProgressBar
    lateinit var droneStatusLabel: TextView
    override val viewModel: UploadToMMEViewModel by viewModels()

    // Forwards intents from the list adapter to the view model
    val intentSink = object: UploadToMMEIntentSink {
        override fun onIntent(intent: UploadToMMEIntent) {
            viewModel.onIntent(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_data)

        listView = findViewById(R.id.dataTransferListView)

        val tempDataDesc = findViewById<TextView>(R.id.BackTextView)
        tempDataDesc.setOnClickListener {
            // Back does not call finish here; the view model decides, and the activity closes only
            // when a FinishActivity event arrives.
            viewModel.onIntent(UploadToMMEIntent.WantsToGoBack)
        }

        hideSystemBars()
        // Set before the collectors start, because the event handler below calls into it.
        messageManager = AndroidAlertMessageManager(this)

        droneStatusLabel = findViewById(R.id.droneStatusTextView)
        progressBar = findViewById(R.id.dataTransferLoadingSymbol)

        // repeatOnLifecycle cancels the collection when the activity drops below STARTED and
        // restarts it when STARTED again, so no views are touched while stopped.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { uiState ->
                    renderUi(uiState)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiEvents.collect { event ->
                    when (event) {
                        is UploadToMMEUiEvent.ShowAlert -> launch {
                            // Awaited in its own coroutine, so a showing alert can still be
                            // updated or dismissed. The result goes back with the alert's
                            // requestId so the view model can tell which alert was answered.
                            val result = messageManager.presentMessageAndAwait(event.alertSpec)
                            viewModel.onIntent(
                                UploadToMMEIntent.UploadToMMEAlertResult(
                                    event.alertSpec.requestId,
                                    result
                                )
                            )
                        }

                        is UploadToMMEUiEvent.UpdateAlertMessage -> messageManager.updateShowingSpec(event.requestId, null, event.message)
                        is UploadToMMEUiEvent.DismissAlert -> messageManager.dismissingShowingSpec(event.requestId)
                        is UploadToMMEUiEvent.FinishActivity -> finish()
                    }
                }
            }
        }
    }

    fun renderUi(uiState: UploadToMMEUIState) {
        // Builds a new adapter from the whole state on each emission, so the list always shows
        // exactly the latest logs and collections.
        listAdapter = UploadToMMEListAdapter(
            this,
            uiState.missionDataLogs,
            uiState.aircraftMissionDataCollections.toList(),
            intentSink
        )
        listView.adapter = listAdapter


        droneStatusLabel.text = uiState.droneStatusLabelText
        progressBar.visibility = when(uiState.progressBarVisible) {
            true -> View.VISIBLE
            false -> View.GONE
        }

        // The flag is cleared whenever a state reports false, so the screen stays on only while
        // the view model asks for it.
        if(uiState.keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

}
