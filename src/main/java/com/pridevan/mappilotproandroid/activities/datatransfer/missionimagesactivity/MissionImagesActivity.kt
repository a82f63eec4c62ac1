/*
 * Shows a mission's images as a list with back and upload buttons, sending each button click to
 * the view model as an intent and drawing whatever the view model publishes. Four coroutines
 * collect, in parallel, the screen state, the row states, alert events and navigation events. The
 * layout and views are bound and the alert manager is created before any collection starts, so
 * every render and alert finds its targets ready.
 */
package com.pridevan.mappilotproandroid.activities.datatransfer.missionimagesactivity

import android.os.Bundle
import android.widget.ListView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import kotlinx.coroutines.launch

class MissionImagesActivity : MMEActivity() {

    /**
     * The viewModels() delegate keeps one view model for this activity across configuration
     * changes.
     */
    override val viewModel: MissionImagesViewModel by viewModels()


    lateinit var listView : ListView
    private lateinit var backButton : TextView
    private lateinit var uploadButton : TextView

    /**
     * Null until the first row list arrives; renderRowUIs creates it once and reuses it
     * afterwards.
     */
    var listAdapter : MissionImagesListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mission_transfer_data)

        // backText and backButton below both resolve BackTextView, so the click handler and the
        // enabled state apply to the same view.
        val backText = findViewById<TextView>(R.id.BackTextView)
        backText.setOnClickListener {
            viewModel.onIntent(MissionImagesIntent.BackButtonClicked)
        }

        listView = findViewById(R.id.dataTransferMissionListView)

        hideSystemBars()
        backButton = findViewById(R.id.BackTextView)
        uploadButton = findViewById<TextView>(R.id.UploadTextView).apply {
            setOnClickListener {
                viewModel.onIntent(MissionImagesIntent.UploadButtonClicked)
            }
        }

        messageManager = AndroidAlertMessageManager(this)

        // The launching intent goes to the view model before any flow is collected.
        viewModel.loadIntents(intent)

        lifecycleScope.launch {
            // With State.CREATED, collection runs from creation until destroy, so updates still
            // apply while the activity is stopped.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.uiState.collect { state ->
                    renderUI(state)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.rowUIStates.collect { rows ->
                    renderRowUIs(rows)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.uiAlertEvents.collect { event ->
                    handleUIAlertEvent(event)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.events.collect { event ->
                    when (event) {
                        // StartActivity opens the given intent without finishing this screen.
                        MissionImagesUIEvent.FinishActivity -> finish()
                        is MissionImagesUIEvent.StartActivity -> {
                            startActivity(event.intent)
                        }
                    }
                }
            }
        }
    }


    /**
     * A disabled button is drawn at half opacity; for example, uploadButtonEnabled false gives
     * isEnabled false and alpha 0.5.
     */
    fun renderUI(ui: MissionImagesUIState)
    {
        if (ui.backButtonEnabled) {
            backButton.isEnabled = true
            backButton.alpha = 1.0f
        } else {
            backButton.isEnabled = false
            backButton.alpha = 0.5f
        }

        if (ui.uploadButtonEnabled) {
            uploadButton.isEnabled = true
            uploadButton.alpha = 1.0f
        } else {
            uploadButton.isEnabled = false
            uploadButton.alpha = 0.5f
        }

        // The label is set on every render, whether or not the button is enabled.
        uploadButton.text = ui.uploadButtonText

    }

    fun renderRowUIs(ui: List<MissionImageRowUIState>)
    {
        // The first row list builds the adapter; later lists replace its rows in place, so the list
        // keeps its scroll position.
        listAdapter?.run { clear(); addAll(ui); return }
        // toMutableList gives the adapter its own list, so its clear and addAll calls do not
        // change the view model's list.
        listAdapter = MissionImagesListAdapter(this, ui.toMutableList(), viewModel)
        listAdapter?.activityInit = this
        listView.adapter = listAdapter
    }
}
