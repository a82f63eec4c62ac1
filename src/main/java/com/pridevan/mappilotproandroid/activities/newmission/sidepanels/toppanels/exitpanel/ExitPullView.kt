/*
 * Shows the closed-state handle of the exit panel and forwards its gestures to the panel's
 * intentSink. A tap or a right-to-left swipe asks to open, and a left-to-right swipe asks to
 * close.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel

import android.content.Context
import android.util.AttributeSet

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.PullView

class ExitPullView(context: Context, attrs: AttributeSet) : PullView(context, attrs),
    GestureControlDelegate {

    /**
     * Overrides the inherited panel with the exit type. ExitPanel assigns it in its init, and
     * every gesture handler reads it.
     */
    override lateinit var panel: ExitPanel

    init {
        inflate(context, R.layout.view_pull_exit, this)

        val gestureControl = GestureControl()
        gestureControl.initialize(this, this, this)
    }

    /**
     * Swipe
     */
    override fun swipeLeftToRight() {
        panel.intentSink.onIntent(ExitPanelIntent.SlideClosed.INSTANCE)
    }

    override fun swipeRightToLeft() {
        panel.intentSink.onIntent(ExitPanelIntent.SlideOpen.INSTANCE)
    }

    /**
     * Tap
     */
    override fun onSingleTap() {
        panel.intentSink.onIntent(ExitPanelIntent.SlideOpen.INSTANCE)
    }
}
