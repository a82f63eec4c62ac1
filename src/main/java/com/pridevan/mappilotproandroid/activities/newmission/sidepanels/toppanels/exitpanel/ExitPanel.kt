/*
 * Hosts the exit side panel, inflating an info view and a pull view and linking both back to this
 * panel so that all their gestures reach one intentSink. Swipes on the panel become SlideOpen or
 * SlideClosed intents, and a tap here opens the panel rather than exiting. The open and closed
 * animations swap the visible child, showing the info view while open and the pull view while
 * closed.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel

class ExitPanel(context: Context, attrs: AttributeSet) : SidePanel(context, attrs),
    GestureControlDelegate {
    /**
     * This must be assigned from outside before any gesture or click, or reading it throws.
     */
    lateinit var intentSink: ExitPanelIntentSink

    var pullView: ExitPullView
    var infoView: ExitInfoView

    init {
        inflate(context, R.layout.panel_exit, this)
        infoView = findViewById(R.id.exitInfoView)
        pullView = findViewById(R.id.exitPullView)

        pullView.panel = this
        infoView.panel = this

        val gestureControl = GestureControl()
        gestureControl.initialize(this, this, this)

        changeDistance = 25f
    }

    override suspend fun animateOpen() {
        // The info view is made visible before the inherited animation so it shows while that
        // runs; the pull view is hidden only after super.animateOpen returns.
        infoView.visibility = View.VISIBLE
        super.animateOpen()
        pullView.visibility = View.GONE
    }

    override suspend fun animateClosed() {
        super.animateClosed()
        infoView.visibility = View.GONE
        pullView.visibility = View.VISIBLE
    }

    fun renderUi(ui: ExitPanelUIState) {
    }

    /**
     * Swipe
     */
    override fun swipeLeftToRight() {
        intentSink.onIntent(ExitPanelIntent.SlideClosed.INSTANCE)
    }

    override fun swipeRightToLeft() {
        intentSink.onIntent(ExitPanelIntent.SlideOpen.INSTANCE)
    }

    /**
     * Tap
     */
    override fun onSingleTap() {
        intentSink.onIntent(ExitPanelIntent.SlideOpen.INSTANCE)
    }
}
