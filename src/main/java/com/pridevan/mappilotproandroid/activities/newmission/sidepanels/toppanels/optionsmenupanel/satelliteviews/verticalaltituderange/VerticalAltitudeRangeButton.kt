/*
 * Fits the shared options-menu info button to the vertical altitude range entry. It passes the
 * intent sink and both views straight to OptionsMenuInfoButton. It also supplies the normal and
 * orange highlight drawables, the intent a click sends and the satellite type the button stands
 * for.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.SatelliteType

class VerticalAltitudeRangeButton(
    intentSink: OptionsMenuIntentSink,
    imageViewInit: ImageView,
    textViewInit: TextView,
) : OptionsMenuInfoButton(intentSink, imageViewInit, textViewInit) {

        override var normalResource = R.drawable.vertical_altitude_range

        override var highlightResource = R.drawable.vertical_altitude_range_orange

        /**
         * The intent is the single shared INSTANCE object, so every click of this button sends the
         * same value.
         */
        override var intent: OptionsMenuIntent = OptionsMenuIntent.OnVerticalAltitudeRangeButtonClick.INSTANCE

        override var type = SatelliteType.VERTICAL_ALTITUDE_RANGE_SATELLITE

}
