/*
 * Shows the stop-to-image checkbox in a satellite panel and keeps it in a one-way loop with the
 * intent sink. Clicks send StopToImageToggled with the new checked state to the sink given to
 * bindIntentSink, and renderUi sets the box from stopToImageToggledChecked. No listener exists
 * until bindIntentSink runs, and reading intentSink before then throws.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.toggleviews

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.viewmodel.MissionTypeSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.viewmodel.MissionTypeSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.viewmodel.MissionTypeSatelliteViewUIState

class StopToImageToggleView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs) {
    var stopToImageToggle: CheckBox
    lateinit var intentSink: MissionTypeSatelliteViewIntentSink
    var panel: OptionsMenuPanel? = null

    init {
        inflate(context, R.layout.view_toggle_image_to_stop, this)
        stopToImageToggle = findViewById(R.id.stopToImageToggle)

        // These inherited slide settings get the same values as in ActiveConnectToggleView.
        changeDistance = -151f
        horizontalSlide = false
    }

    fun bindIntentSink(intentSink: MissionTypeSatelliteViewIntentSink) {
        this.intentSink = intentSink

        stopToImageToggle.setOnClickListener {
            // The checkbox has already toggled when this runs, so going from unchecked to checked
            // sends StopToImageToggled(true).
            intentSink.onIntent(MissionTypeSatelliteViewIntent.StopToImageToggled(stopToImageToggle.isChecked))
        }
    }

    fun renderUi(uiState: MissionTypeSatelliteViewUIState) {
        // A programmatic isChecked change does not trigger the click listener, so renders do not
        // echo an intent.
        stopToImageToggle.isChecked = uiState.stopToImageToggledChecked
    }
}
