/*
 * Shows the flight statistics values inside a FlightStatsPanel and turns swipes and taps on this
 * area into slide intents for that panel. The panel inflates this view, sets its panel
 * back-reference and later writes the label text through renderUI. Every gesture handler reaches
 * panel.intentSink, so both panel and the sink must be assigned before the first gesture arrives.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats.viewmodel.FlightStatsPanelIntent

class FlightStatsInfoView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs), GestureControlDelegate {

    // ---------------
    // MARK: Lifecycle
    // ---------------

    lateinit var panel: FlightStatsPanel
    var position: Int = 0

    /**
     * These labels stay lateinit because they can only be looked up after the layout is inflated
     * in init, and FlightStatsPanel.renderUI writes to them directly.
     */
    lateinit var imageCountLabel: TextView
    lateinit var flightTimeLabel: TextView
    lateinit var distanceFlownLabel: TextView
    lateinit var speedLabel: TextView
    lateinit var altitudeATLLabel: TextView
    lateinit var motionBlurLabel: TextView
    init {
        // Inflation has to come before the lookups below, otherwise the ids are not found in this
        // view's children.
        inflate(context, R.layout.view_info_stats_flight, this)
        imageCountLabel = findViewById(R.id.ImageCountValueTextView)
        flightTimeLabel = findViewById(R.id.TimeValueTextView)
        distanceFlownLabel = findViewById(R.id.DistanceFlownValueTextView)
        speedLabel = findViewById(R.id.SpeedValueTextView)
        altitudeATLLabel = findViewById(R.id.AltitudeValueTextView)
        motionBlurLabel = findViewById(R.id.MotionBlurValueTextView)

        GestureControl().initialize(this, this, this)
    }

    // ---------------------
    // MARK: GestureControlDelegate
    // ---------------------

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true claims the whole touch sequence, so touches on the stats area do not fall
        // through to views underneath the panel.
        return true // consume it!
    }

    override fun onSingleTapConfirmed() {
        super.onSingleTapConfirmed()
    }

    override fun onLongTap() {
        super.onLongTap()
    }

    override fun onDoubleTap() {
        super.onDoubleTap()
    }

    override fun swipeTopToBottom() {
        super.swipeTopToBottom()
    }

    override fun swipeBottomToTop() {
        super.swipeBottomToTop()
    }

    override fun swipeRightToLeft() {
        // A right-to-left swipe asks the panel to open and a left-to-right swipe asks it to close,
        // the same mapping FlightStatsPanel and FlightStatsPullView use.
        panel.intentSink.onIntent(FlightStatsPanelIntent.SlideOpen.INSTANCE)
    }

    override fun swipeLeftToRight() {
        panel.intentSink.onIntent(FlightStatsPanelIntent.SlideClosed.INSTANCE)
    }

    override fun onSingleTap() {
        // A tap on the stats area closes the panel, while the same tap on the pull view opens it.
        panel.intentSink.onIntent(FlightStatsPanelIntent.SlideClosed.INSTANCE)
    }

    // ----------
    // MARK: Var
    // ----------


}
