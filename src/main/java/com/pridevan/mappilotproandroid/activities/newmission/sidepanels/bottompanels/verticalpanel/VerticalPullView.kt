/*
 * Pull handle for the vertical panel that turns swipes and taps into slide intents sent through
 * the owning panel's intentSink. A right-to-left swipe or a single tap asks to open, and a
 * left-to-right swipe asks to close. VerticalPanel shows it while closed and sets panel during its
 * own init.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel

import android.content.Context
import android.util.AttributeSet

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.PullView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel.VerticalPanelIntent

class VerticalPullView (context: Context, attributeSet: AttributeSet) : PullView(context, attributeSet),
    GestureControlDelegate
{

    // Narrows the inherited panel to VerticalPanel so that intentSink can be reached.
    override lateinit var panel: VerticalPanel

    init
    {
        inflate(context, R.layout.view_pull_vertical, this)
        GestureControl().initialize(this, this, this)
    }

    override fun swipeLeftToRight() {
        panel.intentSink?.onIntent(VerticalPanelIntent.SlideClosed)
    }

    override fun swipeRightToLeft() {
        panel.intentSink?.onIntent(VerticalPanelIntent.SlideOpen)
    }

    override fun onSingleTap() {
        panel.intentSink?.onIntent(VerticalPanelIntent.SlideOpen)
    }

}
