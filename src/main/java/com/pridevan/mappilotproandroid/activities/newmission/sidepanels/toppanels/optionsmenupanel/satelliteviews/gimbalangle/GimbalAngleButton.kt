/*
 * Sets up the shared options-menu info button for the gimbal angle entry by overriding the four
 * properties declared in OptionsMenuInfoButton: two drawables for the normal and highlighted
 * looks, the intent handed to the intent sink, and the satellite type the button stands for.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.gimbalangle

import android.widget.ImageView
import android.widget.TextView
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.SatelliteType

/**
 * Options menu button for the GimbalAngle parameter/options view
 */
class GimbalAngleButton(
    intentSink: OptionsMenuIntentSink,
    imageViewInit: ImageView,
    textViewInit: TextView
) : OptionsMenuInfoButton(intentSink, imageViewInit, textViewInit) {
    override var normalResource = R.drawable.angle
    override var highlightResource = R.drawable.angle_orange
    /**
     * The single shared INSTANCE is used, so every gimbal angle button hands the sink the same
     * intent object.
     */
    override var intent: OptionsMenuIntent = OptionsMenuIntent.OnGimbalAngleButtonClick.INSTANCE
    override var type: SatelliteType = SatelliteType.GIMBAL_ANGLE_SATELLITE
}
