/*
 * Hosts the flight statistics side panel. Init inflates its layout, links the info and pull child
 * views back to this panel and sets its slide distance. After that, renderUI copies each formatted
 * string of a FlightStatsPanelUIState into the info view labels. Gestures on the panel and on
 * either child become SlideOpen or SlideClosed intents sent to intentSink. That sink is assigned
 * from outside after construction and must be set before any gesture, or the access throws.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats

import android.content.Context
import android.util.AttributeSet

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats.viewmodel.FlightStatsPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats.viewmodel.FlightStatsPanelIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats.viewmodel.FlightStatsPanelUIState

class FlightStatsPanel(context: Context, attrs: AttributeSet) :
        SidePanel(context, attrs), GestureControlDelegate {

    // ---------------
    // MARK: Lifecycle
    // ---------------

    lateinit var intentSink: FlightStatsPanelIntentSink
    lateinit var infoView: FlightStatsInfoView
    lateinit var pullView: FlightStatsPullView
    /**
     * Holds the state last passed to renderUI. It starts as a default FlightStatsPanelUIState, so
     * it is initialised even before the first render.
     */
    private lateinit var previousState: FlightStatsPanelUIState
    init {
        inflate(context, R.layout.panel_stats_flight, this)
        infoView = findViewById(R.id.flightStatsInfoView)
        pullView = findViewById(R.id.flightStatsPullView)
        // The children need this back-reference because their gesture handlers reach intentSink
        // through panel. It is assigned right after the lookup, before any touch can be delivered.
        pullView.panel = this
        infoView.panel = this

        GestureControl().initialize(this, this, this)

        changeDistance = 175.0f

        previousState = FlightStatsPanelUIState()
    }

    // ---------------------------
    // MARK: UI State
    // ---------------------------


    fun renderUI(ui: FlightStatsPanelUIState) {

        // Every value arrives as a preformatted string, so rendering only assigns text and does no
        // unit conversion here.
        infoView.flightTimeLabel.text = ui.flightTimeStr
        infoView.distanceFlownLabel.text = ui.distanceFlownStr
        infoView.speedLabel.text = ui.speedStr
        infoView.altitudeATLLabel.text = ui.altitudeATLStr
        infoView.motionBlurLabel.text = ui.motionBlurStr

        // Only the motion blur value changes colour with the state; the other labels keep whatever
        // colour they already have.
        infoView.motionBlurLabel.setTextColor(ui.motionBlurColor)

        infoView.imageCountLabel.text = ui.imageCountStr

        // Persist state copy
        previousState = ui
    }

    // ---------------------------
    // MARK: GestureControlDelegate
    // ---------------------------

    override fun swipeLeftToRight() {
        intentSink.onIntent(FlightStatsPanelIntent.SlideClosed.INSTANCE)
    }

    override fun swipeRightToLeft() {
        intentSink.onIntent(FlightStatsPanelIntent.SlideOpen.INSTANCE)
    }

    override fun onSingleTap() {
        intentSink.onIntent(FlightStatsPanelIntent.SlideClosed.INSTANCE)
    }

    override fun onLongTap() {
        // Unlike on the child views, a long press on the panel itself also closes it.
        intentSink.onIntent(FlightStatsPanelIntent.SlideClosed.INSTANCE)
    }

    // ----------
    // MARK: Var
    // ----------

}
