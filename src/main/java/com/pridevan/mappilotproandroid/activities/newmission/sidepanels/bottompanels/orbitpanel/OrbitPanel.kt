/*
 * Orbit panel that slides vertically with a changeDistance of 225 and holds an info view and a
 * pull view. Its init wires both children back to it. Its animations switch the pull view's
 * visibility, so the pull view is visible only after a close. Gestures on the panel itself become
 * SlideOpen or SlideClosed intents on intentSink.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel

import android.content.Context
import android.util.AttributeSet

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.viewmodel.OrbitPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.viewmodel.OrbitPanelIntentSink

class OrbitPanel(context: Context, attrs: AttributeSet)
    : SidePanel(context, attrs), GestureControlDelegate {

    /**
     * Must be set from outside before any gesture, because every handler here and in both children
     * goes through it.
     */
    lateinit var intentSink: OrbitPanelIntentSink

    var infoView: OrbitInfoView
    var pullView: OrbitPullView

    init {
        inflate(context, R.layout.panel_orbit, this)

        this.infoView = findViewById(R.id.orbitInfoView)
        this.pullView = findViewById(R.id.orbitPullView)

        // Both children read panel in their gesture handlers, so these assignments must happen
        // before any input.
        this.pullView.panel = this
        this.infoView.panel = this

        GestureControl().initialize(this, this, this)
        horizontalSlide = false
        changeDistance = 225F
    }

    override suspend fun animateOpen() {
        super.animateOpen()

        // The pull view is hidden only after super.animateOpen returns.
        this.pullView.visibility = GONE

        infoView.display
    }

    override suspend fun animateClosed() {
        super.animateClosed()

        this.pullView.visibility = VISIBLE
    }

    override fun swipeLeftToRight() {
        this.intentSink.onIntent(OrbitPanelIntent.SlideClosed)
    }

    override fun swipeRightToLeft() {
        this.intentSink.onIntent(OrbitPanelIntent.SlideOpen)
    }

    /**
     * Both tap kinds close the panel; only a right-to-left swipe opens it.
     */
    override fun onSingleTap() {
        this.intentSink.onIntent(OrbitPanelIntent.SlideClosed)
    }

    override fun onLongTap() {
        this.intentSink.onIntent(OrbitPanelIntent.SlideClosed)
    }
}
