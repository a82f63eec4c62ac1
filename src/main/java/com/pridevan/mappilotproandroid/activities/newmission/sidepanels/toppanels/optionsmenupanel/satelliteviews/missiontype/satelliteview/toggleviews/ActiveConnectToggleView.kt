/*
 * Shows one checkbox labelled Connectionless in a satellite panel and keeps it in a one-way loop.
 * User clicks become ConnectionlessToggled intents sent to the bound sink, and the checkbox is set
 * back from connectionlessToggleChecked in each UI state passed in. The click listener is attached
 * only in bindIntentSink, so clicks before that call do nothing, and reading intentSink before it
 * throws.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.toggleviews

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.TextView
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.viewmodel.MissionTypeSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.viewmodel.MissionTypeSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.viewmodel.MissionTypeSatelliteViewUIState

class ActiveConnectToggleView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs) {
    private var activeConnectToggle: CheckBox
    lateinit var intentSink: MissionTypeSatelliteViewIntentSink
    var panel: OptionsMenuPanel? = null

    init {
        // Reuses the stop-to-image toggle layout with its own label
        inflate(context, R.layout.view_toggle_image_to_stop, this)
        activeConnectToggle = findViewById(R.id.stopToImageToggle)
        findViewById<TextView>(R.id.toggleLabel).text = "Connectionless"

        // These inherited slide settings get the same values as in StopToImageToggleView.
        changeDistance = -151f
        horizontalSlide = false
    }

    fun bindIntentSink(intentSink: MissionTypeSatelliteViewIntentSink) {
        this.intentSink = intentSink

        // CompoundButton toggles itself before running click listeners, so isChecked here is
        // already the new state.
        activeConnectToggle.setOnClickListener {
            intentSink.onIntent(MissionTypeSatelliteViewIntent.ConnectionlessToggled(activeConnectToggle.isChecked))
        }
    }

    fun renderConnectToggleView(uiState: MissionTypeSatelliteViewUIState) {
        // Setting isChecked in code does not fire the click listener, so rendering a state never
        // sends an intent back.
        activeConnectToggle.isChecked = uiState.connectionlessToggleChecked
    }
}
