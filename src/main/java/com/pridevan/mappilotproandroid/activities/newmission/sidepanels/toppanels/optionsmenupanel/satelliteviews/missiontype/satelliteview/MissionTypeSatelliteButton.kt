/*
 * Wraps an image and a label as a pressable button that, when pressed, hands one fixed
 * mission-type intent to an intent sink.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.MPButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.viewmodel.MissionTypeSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.satelliteview.viewmodel.MissionTypeSatelliteViewIntentSink

class MissionTypeSatelliteButton(
    val intentSink: MissionTypeSatelliteViewIntentSink?,
    val intent: MissionTypeSatelliteViewIntent?,
    imageView: ImageView,
    textView: TextView
) : MPButton(imageView, textView) {

    // Fires the intent to the intent sink when pressed
    override fun onButtonPress() {
        // Both values are constructor vals, so these null checks smart-cast them. A button built
        // with either one null, like the filler button in the satellite view, does nothing when
        // pressed.
        if (intent != null && intentSink != null)
            intentSink.onIntent(intent)
    }
}
