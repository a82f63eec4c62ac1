/*
 * Configures the options-menu info button for the maximum speed satellite by supplying its normal
 * and orange highlight icons, its click intent and its satellite type. The constructor passes the
 * intent sink and both views straight to the base class.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.SatelliteType

class MaxSpeedButton(
        intentSink: OptionsMenuIntentSink,
        imageViewInit: ImageView,
        textViewInit: TextView
) : OptionsMenuInfoButton(intentSink, imageViewInit, textViewInit) {

    /**
     * Icon shown in the normal state; the orange variant on the next line is the highlighted one.
     */
    override var normalResource: Int = R.drawable.maximum_speed_icon
    override var highlightResource: Int = R.drawable.maximum_speed_icon_orange
    /**
     * A single shared instance, so every click hands the sink the same intent object.
     */
    override var intent: OptionsMenuIntent = OptionsMenuIntent.OnMaxSpeedButtonClick.INSTANCE
    override var type: SatelliteType = SatelliteType.MAX_SPEED_SATELLITE
}
