/*
 * Configures an OptionsMenuInfoButton for altitude by overriding its four properties: a normal and
 * an orange highlight icon, the intent to send through the supplied sink, and the
 * ALTITUDE_SATELLITE type. The constructor only forwards the sink and the two views to the base
 * class.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.altitude

import android.widget.ImageView
import android.widget.TextView
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.SatelliteType

class AltitudeButton(
    intentSink: OptionsMenuIntentSink,
    imageViewInit: ImageView,
    textViewInit: TextView
) :
    OptionsMenuInfoButton(intentSink, imageViewInit, textViewInit) {

    override var normalResource = R.drawable.gsd_icon
    override var highlightResource = R.drawable.gsd_icon_orange
    /**
     * INSTANCE is a single shared object, so every AltitudeButton sends the same intent value.
     */
    override var intent: OptionsMenuIntent = OptionsMenuIntent.OnAltitudeButtonClick.INSTANCE
    override var type = SatelliteType.ALTITUDE_SATELLITE
}
