/*
 * Supplies the images-per-orbit entry of the options menu by filling in the drawables, click
 * intent and satellite type that the OptionsMenuInfoButton base class declares as overridable.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.SatelliteType

/**
 * All three constructor arguments pass straight to OptionsMenuInfoButton; this class adds no state
 * beyond the overrides below.
 */
class OrbitImagesButton(
    intentSink: OptionsMenuIntentSink,
    imageViewInit: ImageView,
    textViewInit: TextView
) : OptionsMenuInfoButton(
    intentSink,
    imageViewInit,
    textViewInit
) {
    /**
     * Plain drawable; the orange one below is its highlighted variant.
     */
    override var normalResource = R.drawable.images_per_orbit
    override var highlightResource = R.drawable.images_per_orbit_orange
    /**
     * Holds the shared INSTANCE of this intent rather than a new object.
     */
    override var intent: OptionsMenuIntent = OptionsMenuIntent.OnImagesPerOrbitButtonClick.INSTANCE
    /**
     * Ties this button to the images-per-orbit satellite type.
     */
    override var type = SatelliteType.IMAGES_PER_ORBIT_SATELLITE
}
