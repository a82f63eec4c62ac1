/*
 * Connects the vertical orientation satellite to the generic options menu button. The constructor
 * passes the sink and the two views straight to OptionsMenuInfoButton. This subclass only
 * overrides the intent, the satellite type and the normal and highlighted compass drawables that
 * the base class declares.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.SatelliteType

class VerticalOrientationButton(intentSink: OptionsMenuIntentSink,
                                imageViewInit: ImageView,
                                textViewInit: TextView,
                                ) : OptionsMenuInfoButton(intentSink, imageViewInit, textViewInit) {
    /**
     * The intent is a shared singleton, so every instance of this button hands over the same
     * object.
     */
    override var intent: OptionsMenuIntent = OptionsMenuIntent.OnVerticalOrientationButtonClick.INSTANCE
    override var type: SatelliteType = SatelliteType.VERTICAL_ORIENTATION_SATELLITE
    override var normalResource: Int = R.drawable.compass_icon
    override var highlightResource: Int = R.drawable.compass_icon_orange
}
