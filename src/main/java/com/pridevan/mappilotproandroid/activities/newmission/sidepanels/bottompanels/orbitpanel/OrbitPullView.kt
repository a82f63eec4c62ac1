/*
 * Handle for the orbit panel, visible after it closes. It inflates view_pull_orbit and turns
 * swipes and taps into OrbitPanelIntent values on the owning panel's intentSink.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel

import android.content.Context
import android.util.AttributeSet

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.PullView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.viewmodel.OrbitPanelIntent

class OrbitPullView(context: Context, attrs: AttributeSet): PullView(context, attrs), GestureControlDelegate {

    /**
     * Narrowed to OrbitPanel so intentSink is reachable; OrbitPanel's init assigns it, and a
     * gesture before that throws.
     */
    override lateinit var panel: OrbitPanel

    init {
        inflate(context, R.layout.view_pull_orbit, this)
        GestureControl().initialize(this, this, this)
    }

    override fun swipeLeftToRight() {
        this.panel.intentSink.onIntent(OrbitPanelIntent.SlideClosed)
    }

    override fun swipeRightToLeft() {
        this.panel.intentSink.onIntent(OrbitPanelIntent.SlideOpen)
    }

    /**
     * Unlike on the panel and the info view, a single tap here opens the panel.
     */
    override fun onSingleTap() {
        this.panel.intentSink.onIntent(OrbitPanelIntent.SlideOpen)
    }
}
