/*
 * A pull tab for the change-map-type panel that turns user gestures into panel intents. It
 * inflates its layout, registers itself with a GestureControl as the delegate, and each callback
 * sends a fixed ChangeMapTypePanelIntent through the panel's intentSink. Swipes to the right and
 * single taps send SlideOpen, while swipes to the left send SlideClosed. The lateinit panel must
 * be assigned before the first gesture, or reading it throws.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.PullView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.viewmodel.ChangeMapTypePanelIntent

class ChangeMapTypePullView(context: Context, attrs : AttributeSet) : PullView(context, attrs), GestureControlDelegate
{
    // Set the reference back to the actual panel
    override lateinit var panel: ChangeMapTypePanel

    init
    {
        // Inflate this panel
        View.inflate(context, R.layout.view_pull_type_map_chnage, this)
        GestureControl().initialize(this, this, this)
    }

    override fun swipeLeftToRight()
    {
        panel.intentSink.onIntent(ChangeMapTypePanelIntent.SlideOpen.INSTANCE)
    }

    override fun swipeRightToLeft()
    {
        panel.intentSink.onIntent(ChangeMapTypePanelIntent.SlideClosed.INSTANCE)
    }

    override fun onSingleTap()
    {
        // A tap only ever opens the panel, the same as a swipe to the right, so tapping while the
        // panel is already open sends SlideOpen again rather than toggling it.
        panel.intentSink.onIntent(ChangeMapTypePanelIntent.SlideOpen.INSTANCE)
    }
}
