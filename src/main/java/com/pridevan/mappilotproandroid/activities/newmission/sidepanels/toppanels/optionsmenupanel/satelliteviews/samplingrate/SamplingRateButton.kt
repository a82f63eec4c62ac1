/*
 * Configures an options-menu info button for the sampling-rate satellite. The constructor
 * arguments pass straight to OptionsMenuInfoButton. The overrides give the satellite type the
 * button is tied to, a normal and an orange highlight drawable, and the shared
 * OnSamplingRateButtonClick instance as the intent tied to it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.samplingrate

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.SatelliteType

class SamplingRateButton(intentSink: OptionsMenuIntentSink, imageViewInit: ImageView, textViewInit: TextView) :
    OptionsMenuInfoButton(intentSink, imageViewInit, textViewInit) {

    override var type: SatelliteType = SatelliteType.SAMPLING_RATE_SATELLITE

    override var normalResource: Int = R.drawable.overlap_icon

    override var highlightResource: Int = R.drawable.overlap_icon_orange

    override var intent: OptionsMenuIntent = OptionsMenuIntent.OnSamplingRateButtonClick.INSTANCE
}
