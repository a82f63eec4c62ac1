/*
 * Shows the exit content of the exit panel and turns input on it into ExitPanelIntent values sent
 * to the owning panel's intentSink. A click on the view or its text, or a single tap, asks to
 * exit. A left-to-right swipe asks to close, and a right-to-left swipe asks to open.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate

class ExitInfoView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),
    GestureControlDelegate {

    /**
     * ExitPanel assigns this in its init; every handler below reads it, so input that arrives
     * before that assignment throws.
     */
    lateinit var panel: ExitPanel
    var position = 0

    var textView: TextView

    init {
        inflate(context, R.layout.view_info_exit, this)

        textView = findViewById(R.id.textView)
        textView.setOnClickListener {
            panel.intentSink.onIntent(ExitPanelIntent.ExitPressed.INSTANCE)
        }

        setOnClickListener {
            panel.intentSink.onIntent(ExitPanelIntent.ExitPressed.INSTANCE)
        }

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
        panel.intentSink.onIntent(ExitPanelIntent.ExitPressed.INSTANCE)
    }

    /**
     * Kill touch event
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean = true
}
