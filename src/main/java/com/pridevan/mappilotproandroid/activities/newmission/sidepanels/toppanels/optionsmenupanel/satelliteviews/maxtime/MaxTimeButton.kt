/*
 * Configures the options-menu button for the maximum-duration satellite. It gives the base
 * OptionsMenuInfoButton the plain and orange icon drawables, the OnMaxDurationButtonClick intent
 * and the MAX_DURATION_SATELLITE type. The intent sink and the two views go straight through its
 * constructor to the base class.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxtime

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.SatelliteType

/**
 * Its only members are the four overrides below, so it holds no logic of its own beyond what the
 * base class does with these values.
 */
class MaxTimeButton(
    intentSink: OptionsMenuIntentSink,
    imageViewInit: ImageView,
    textViewInit: TextView
) : OptionsMenuInfoButton(intentSink, imageViewInit, textViewInit) {
    override var normalResource: Int = R.drawable.maximum_time_icon
    override var highlightResource: Int = R.drawable.maximum_time_icon_orange
    override var intent: OptionsMenuIntent = OptionsMenuIntent.OnMaxDurationButtonClick.INSTANCE
    override var type: SatelliteType = SatelliteType.MAX_DURATION_SATELLITE
}
