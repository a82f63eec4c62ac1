/*
 * Forwards an options-menu intent to the injected sink whenever this button is pressed.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import android.widget.ImageView
import android.widget.TextView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.MPButton
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.OptionsMenuIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.viewmodel.SatelliteType

open class OptionsMenuInfoButton(val intentSink: OptionsMenuIntentSink, imageView: ImageView, textView: TextView) : MPButton(imageView, textView) {

    /**
     * Defaults to the mission-type click and is an open var, so subclasses or callers can replace
     * it; each press sends the value held at that moment.
     */
    open var intent: OptionsMenuIntent = OptionsMenuIntent.OnMissionTypeButtonClick.INSTANCE

    /**
     * Defaults to the mission-type satellite and can be overridden like the intent.
     */
    open var type: SatelliteType = SatelliteType.MISSION_TYPE_SATELLITE

    /**
     * Every press goes straight to the sink's onIntent, with no state changed here.
     */
    override fun onButtonPress() {
        intentSink.onIntent(intent)
    }
}
