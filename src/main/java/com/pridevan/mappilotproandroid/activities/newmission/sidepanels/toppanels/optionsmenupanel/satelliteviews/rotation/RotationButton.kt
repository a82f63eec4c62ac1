/*
 * Defines the rotation entry of the options menu as an OptionsMenuInfoButton that adds no
 * behaviour of its own and only overrides four values: the normal icon, its orange highlighted
 * variant, the intent sent on click, and the ROTATION_SATELLITE type that ties the button to its
 * satellite view.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.SatelliteType

class RotationButton(
    intentSink: OptionsMenuIntentSink,
    imageViewInit: ImageView,
    textViewInit: TextView,
) : OptionsMenuInfoButton(intentSink, imageViewInit, textViewInit) {
    override var normalResource: Int = R.drawable.rotation_icon
    override var highlightResource: Int = R.drawable.rotation_icon_orange
    /**
     * One shared INSTANCE is reused for every click rather than a new object each time.
     */
    override var intent: OptionsMenuIntent = OptionsMenuIntent.OnRotationButtonClick.INSTANCE
    override var type: SatelliteType = SatelliteType.ROTATION_SATELLITE
}
