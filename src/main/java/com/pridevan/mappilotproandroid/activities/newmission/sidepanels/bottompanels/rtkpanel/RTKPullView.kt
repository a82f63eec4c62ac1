/*
 * Pull tab of the RTK panel. Right-to-left swipes and single taps send SlideOpen, and
 * left-to-right swipes send SlideClosed, all through the owning RTKPanel's intentSink. The panel
 * property is assigned by RTKPanel during its init.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.PullView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel

class RTKPullView(context: Context, attributeSet: AttributeSet) :
  PullView(context, attributeSet),
  GestureControlDelegate {

  // overrides the inherited panel with the typed RTKPanel
  override lateinit var panel: RTKPanel

  init {
    View.inflate(context, R.layout.view_pull_rtk, this)
    GestureControl().initialize(this, this, this)
  }

  fun readyForUpload() {
  }

  override fun swipeLeftToRight() {
    panel.intentSink.onIntent(RTKPanelIntent.SlideClosed.INSTANCE)
  }

  override fun swipeRightToLeft() {
    panel.intentSink.onIntent(RTKPanelIntent.SlideOpen.INSTANCE)
  }

  /**
   * Unlike on the info view, where a single tap closes the panel, a tap on the tab opens it.
   */
  override fun onSingleTap() {
    panel.intentSink.onIntent(RTKPanelIntent.SlideOpen.INSTANCE)
  }

}
