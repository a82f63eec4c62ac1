/*
 * Pull tab of the detail panel that turns gestures on it into slide intents for its panel. A
 * left-to-right swipe or a single tap sends SlideOpen, and a right-to-left swipe sends
 * SlideClosed.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.missiondetailpanel.view

import android.content.Context
import android.util.AttributeSet

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.PullView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.missiondetailpanel.viewmodel.MissionDetailPanelIntent

class MissionDetailPullView (context: Context, attrs: AttributeSet) : PullView(context, attrs),
    GestureControlDelegate {

    /**
     * Narrows the inherited panel to MissionDetailPanel so that intentSink is reachable. It is
     * assigned in MissionDetailPanel's init and must be set before the first gesture.
     */
    override lateinit var panel: MissionDetailPanel

    init {
        inflate(context, R.layout.view_pull_detail_layout, this)

        GestureControl().initialize(this, this, this)
    }

    override fun swipeLeftToRight() {
        panel.intentSink.onIntent(MissionDetailPanelIntent.SlideOpen.INSTANCE)
    }

    override fun swipeRightToLeft() {
        panel.intentSink.onIntent(MissionDetailPanelIntent.SlideClosed.INSTANCE)
    }

    override fun onSingleTap() {
        panel.intentSink.onIntent(MissionDetailPanelIntent.SlideOpen.INSTANCE)
    }
}
