/*
 * Gives the flight-control panel a pull handle: it inflates its own layout and forwards gestures
 * to the owning panel's intentSink. A single tap or a right-to-left swipe sends SlideOpen, and a
 * left-to-right swipe sends SlideClosed, unlike the panel itself, where a tap closes.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.PullView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.viewmodel.FlightControlPanelIntent

class FlightControlPullView (context: Context, attrs: AttributeSet) : PullView(context, attrs), GestureControlDelegate {
    /**
     * FlightControlPanel assigns this in its init block, and any gesture that arrives before then
     * throws UninitializedPropertyAccessException.
     */
    override lateinit var panel: FlightControlPanel
    init {
        View.inflate(context, R.layout.view_pull_control_flight, this)
        GestureControl().initialize(this, this,this)
    }

    override fun swipeLeftToRight() {
        panel.intentSink.onIntent(FlightControlPanelIntent.SlideClosed.INSTANCE)
    }

    override fun swipeRightToLeft() {
        panel.intentSink.onIntent(FlightControlPanelIntent.SlideOpen.INSTANCE)
    }

    override fun onSingleTap() {
        panel.intentSink.onIntent(FlightControlPanelIntent.SlideOpen.INSTANCE)
    }
}
