/*
 * Provides the pull handle of the flight statistics panel. It inflates its own layout and turns
 * swipes and a tap into slide intents sent through the owning panel's intentSink. FlightStatsPanel
 * sets panel right after inflating this view, so a gesture handled before that would throw.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats

import android.content.Context
import android.util.AttributeSet

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.PullView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats.viewmodel.FlightStatsPanelIntent

class FlightStatsPullView(context: Context, attrs: AttributeSet) :
    PullView(context, attrs), GestureControlDelegate {

    // ---------------
    // MARK: Lifecycle
    // ---------------

    init {
        inflate(context, R.layout.view_pull_stats_flight, this)

        GestureControl().initialize(this, this, this)
    }

    // ---------------------------
    // MARK: GestureControlDelegate
    // ---------------------------

    override fun swipeLeftToRight() {
        panel.intentSink.onIntent(FlightStatsPanelIntent.SlideClosed.INSTANCE)
    }

    override fun swipeRightToLeft() {
        // Horizontal swipes follow the same direction rule as the panel: right to left opens and
        // left to right closes.
        panel.intentSink.onIntent(FlightStatsPanelIntent.SlideOpen.INSTANCE)
    }

    override fun onSingleTap() {
        // A tap on the handle opens the panel, the opposite of a tap on the panel body.
        panel.intentSink.onIntent(FlightStatsPanelIntent.SlideOpen.INSTANCE)
    }

    // ----------
    // MARK: Var
    // ----------

    override lateinit var panel: FlightStatsPanel
}
