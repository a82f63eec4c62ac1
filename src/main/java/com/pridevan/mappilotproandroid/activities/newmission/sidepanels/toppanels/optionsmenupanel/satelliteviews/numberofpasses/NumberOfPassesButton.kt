/*
 * Defines the options-menu button for the number-of-passes satellite view by supplying fixed
 * values to OptionsMenuInfoButton. The subclass adds no behaviour of its own; the base class
 * receives the intent sink and views, and reads these overrides.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.numberofpasses

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.SatelliteType

class NumberOfPassesButton(
    intentSink: OptionsMenuIntentSink,
    imageViewInit: ImageView,
    textViewInit: TextView
) : OptionsMenuInfoButton(
    intentSink,
    imageViewInit,
    textViewInit
) {
    /**
     * Icon shown in the normal state; the orange variant below is the highlighted one.
     */
    override var normalResource: Int = R.drawable.number_of_passes_icon
    override var highlightResource: Int = R.drawable.number_of_passes_icon_orange
    /**
     * A shared singleton intent, so every click of this button sends the same object to the sink.
     */
    override var intent: OptionsMenuIntent = OptionsMenuIntent.OnNumberOfPassesButtonClick.INSTANCE
    /**
     * Links this button to the number-of-passes satellite.
     */
    override var type: SatelliteType  = SatelliteType.NUMBER_OF_PASSES_SATELLITE
}
