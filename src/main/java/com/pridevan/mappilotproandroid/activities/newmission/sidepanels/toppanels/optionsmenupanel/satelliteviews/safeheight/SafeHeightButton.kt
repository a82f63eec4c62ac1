/*
 * Safe-height entry of the options menu: an OptionsMenuInfoButton whose overridden properties
 * supply its icons, its click intent and its linked satellite type, built from the sink and views
 * passed to the constructor.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.safeheight

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.SatelliteType

class SafeHeightButton(
    intentSink: OptionsMenuIntentSink,
    imageViewInit: ImageView,
    textViewInit: TextView
) : OptionsMenuInfoButton(intentSink, imageViewInit, textViewInit) {

    /**
     * The orange drawable is the highlighted icon; the plain one is the normal icon.
     */
    override var normalResource: Int = R.drawable.safe_height_icon
    override var highlightResource: Int = R.drawable.safe_height_icon_orange
    /**
     * Uses the shared INSTANCE rather than creating a new intent object per button.
     */
    override var intent: OptionsMenuIntent = OptionsMenuIntent.OnSafeHeightButtonClick.INSTANCE
    /**
     * Links this safe-height button to the SAFE_ALTITUDE_SATELLITE type.
     */
    override var type: SatelliteType = SatelliteType.SAFE_ALTITUDE_SATELLITE

}
