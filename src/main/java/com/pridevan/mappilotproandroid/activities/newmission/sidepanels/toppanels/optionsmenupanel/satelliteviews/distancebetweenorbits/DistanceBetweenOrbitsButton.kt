/*
 * Declares the options-menu button that opens the distance-between-orbits satellite view. It only
 * supplies fixed values to OptionsMenuInfoButton: two drawables, the click intent and the
 * satellite type. The constructor arguments pass straight through to the base class.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.distancebetweenorbits

import android.widget.ImageView
import android.widget.TextView
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.SatelliteType

class DistanceBetweenOrbitsButton(
    intentSink: OptionsMenuIntentSink,
    imageViewInit: ImageView,
    textViewInit: TextView
    ) : OptionsMenuInfoButton(intentSink, imageViewInit, textViewInit) {

    /**
     * Drawable for the normal state; the next line gives its orange highlighted variant.
     */
    override var normalResource: Int              = R.drawable.distance_between_orbits
    override var highlightResource: Int           = R.drawable.distance_between_orbits_orange
    /**
     * The same singleton intent instance is sent for every click.
     */
    override var intent: OptionsMenuIntent         = OptionsMenuIntent.OnDistanceBetweenOrbitsButtonClick.INSTANCE
    override var type: SatelliteType = SatelliteType.DISTANCE_BETWEEN_ORBITS_SATELLITE
}
