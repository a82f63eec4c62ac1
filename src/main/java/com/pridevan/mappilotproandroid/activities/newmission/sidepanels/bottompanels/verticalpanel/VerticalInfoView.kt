/*
 * Fills the visible body of the vertical panel: it inflates the info layout, exposes the
 * VerticalViewer inside it, and turns vertical swipes and taps into slide intents sent through the
 * owning VerticalPanel's intentSink. The panel property is lateinit and is set by VerticalPanel
 * during its own init, so gestures must not arrive before that.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.verticalviewer.VerticalViewer
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel.VerticalPanelIntent

class VerticalInfoView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet),
    GestureControlDelegate {

    val verticalViewer: VerticalViewer
    lateinit var newMissionActivity: NewMissionActivity
    lateinit var panel: VerticalPanel
    var position: Int = 0

    init
    {
        View.inflate(context, R.layout.view_info_vertical, this)
        verticalViewer = findViewById(R.id.verticalViewer)
        val layoutInflater = LayoutInflater.from(getContext())

        // Hands this view to GestureControl for every argument, so the swipe and tap overrides
        // below act as its gesture callbacks.
        GestureControl().initialize(this, this, this)
    }

    override fun swipeBottomToTop() {

        // When intentSink is still null, nothing is wired yet and the intent is silently dropped.
        panel.intentSink?.onIntent(VerticalPanelIntent.SlideOpen)

        }

    override fun swipeTopToBottom() {
        panel.intentSink?.onIntent(VerticalPanelIntent.SlideClosed)
    }

    override fun onSingleTap() {
        panel.intentSink?.onIntent(VerticalPanelIntent.SlideClosed)
    }

    /**
     * Returning true means the event is never reported as unhandled, so it does not fall through
     * to the parent views.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean
    {
        // Always consume touch events

        return true
    }



}
