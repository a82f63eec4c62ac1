/*
 * The options-menu button for the ground offset panel. It overrides its base class's four
 * properties: the normal and orange icon, the intent it stands for, and the satellite type it is
 * tied to.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.groundoffset

import android.widget.ImageView
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.SatelliteType

class GroundOffsetButton(intentSink: OptionsMenuIntentSink, imageViewInit: ImageView, textViewInit: TextView) :
  OptionsMenuInfoButton(intentSink, imageViewInit, textViewInit) {
  override var normalResource: Int = R.drawable.offset_icon
  override var highlightResource: Int = R.drawable.offset_icon_orange
  /**
   * Every instance shares the single OnOffsetButtonClick.INSTANCE object rather than building a
   * new intent.
   */
  override var intent: OptionsMenuIntent = OptionsMenuIntent.OnOffsetButtonClick.INSTANCE
  override var type: SatelliteType = SatelliteType.GROUND_OFFSET_SATELLITE
}
