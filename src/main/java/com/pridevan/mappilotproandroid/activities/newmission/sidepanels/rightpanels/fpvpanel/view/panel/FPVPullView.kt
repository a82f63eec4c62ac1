/*
 * Provides the pull tab at the edge of the FPV panel and forwards its gestures to the panel's
 * intent sink. Horizontal swipes open or close the panel as they do elsewhere. A single tap here
 * opens the panel, the opposite of a tap on the panel body. panel is assigned by FPVPanel's init,
 * before any gesture can arrive.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.panel

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.PullView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.viewmodel.FPVPanelIntent

class FPVPullView(context: Context, attrs: AttributeSet) : PullView(context, attrs),GestureControlDelegate{

    /**
     * Narrowed to FPVPanel so that intentSink is reachable.
     */
    override lateinit var panel: FPVPanel
    init {
        View.inflate(context, R.layout.view_pull_fpv, this)
        GestureControl().initialize(this,this,this)
    }

    override fun swipeLeftToRight() {
        panel.intentSink.onIntent(FPVPanelIntent.SlideClosed.INSTANCE)
    }

    override fun swipeRightToLeft() {

        panel.intentSink.onIntent(FPVPanelIntent.SlideOpen.INSTANCE)
    }

    override fun onSingleTap() {

        panel.intentSink.onIntent(FPVPanelIntent.SlideOpen.INSTANCE)
    }

}
