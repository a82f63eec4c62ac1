/*
 * Defines the overlap entry of the options menu. It is a button subclass that passes its sink and
 * views to OptionsMenuInfoButton. It fills in the base class's overridable values: the overlap
 * icon, its orange highlight version, the intent object and the overlap satellite type.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.overlap

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.SatelliteType

class OverlapButton(
    intentSink: OptionsMenuIntentSink,
    imageViewInit: ImageView,
    textViewInit: TextView
) : OptionsMenuInfoButton(intentSink, imageViewInit, textViewInit) {
    override var normalResource: Int = R.drawable.overlap_icon
    override var highlightResource: Int = R.drawable.overlap_icon_orange
    /**
     * Holds the shared INSTANCE, so every OverlapButton carries the same intent object rather than
     * a new one each.
     */
    override var intent: OptionsMenuIntent = OptionsMenuIntent.OnOverlapButtonClick.INSTANCE
    override var type: SatelliteType = SatelliteType.OVERLAP_SATELLITE
}
