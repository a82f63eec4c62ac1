/*
 * Sets up the options-menu info button for the surface distance satellite. It gives the base
 * OptionsMenuInfoButton the normal and orange highlight drawables, the intent to send and the
 * satellite type. The sink, image view and text view go straight to the base constructor.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.surfacedistance

import android.widget.ImageView
import android.widget.TextView
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.SatelliteType

class SurfaceDistanceButton (
    intentSink: OptionsMenuIntentSink,
    imageViewInit: ImageView,
    textViewInit: TextView
) : OptionsMenuInfoButton(intentSink, imageViewInit, textViewInit) {
    override var normalResource = R.drawable.surface_distance
    override var highlightResource = R.drawable.surface_distance_orange
    /**
     * The intent is the shared INSTANCE object, so it carries no per-button data.
     */
    override var intent: OptionsMenuIntent = OptionsMenuIntent.OnSurfaceDistanceButtonClick.INSTANCE
    override var type = SatelliteType.SURFACE_DISTANCE_SATELLITE
}
