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

  // the typed getter is renamed so it does not clash with the inherited getPanel()
  @get:JvmName("getPanel_2")
  lateinit var panel: RTKPanel

  init {
    View.inflate(context, R.layout.view_pull_rtk, this)
    GestureControl().initialize(this, this, this)
  }

  fun readyForUpload() {
  }

  override fun swipeLeftToRight() {
    panel.intentSink.onIntent(RTKPanelIntent.SlideClosed.INSTANCE)
  }

  /**
   * Same direction mapping as RTKPanel: right-to-left opens and left-to-right closes.
   */
  override fun swipeRightToLeft() {
    panel.intentSink.onIntent(RTKPanelIntent.SlideOpen.INSTANCE)
  }

  override fun onSingleTap() {
    panel.intentSink.onIntent(RTKPanelIntent.SlideOpen.INSTANCE)
  }

  /**
   * Returns the typed RTKPanel through the inherited SidePanel getter; throws if panel is not yet
   * assigned.
   */
  override fun getPanel(): SidePanel? {
    return panel
  }
}
