/*
 * Bottom side panel that holds the RTK info view and its pull tab. It links both children back to
 * itself so their gestures reach the shared intentSink, and it passes rendered state on to the
 * info view. Its own swipes and taps become SlideOpen or SlideClosed intents. intentSink is
 * lateinit and must be set by the owner before any gesture.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel

class RTKPanel(context: Context, attrs: AttributeSet) :
  SidePanel(context, attrs),
  GestureControlDelegate {

  var infoView: RTKInfoView
  var pullView: RTKPullView

  lateinit var intentSink: RTKPanelIntentSink

  init {
    View.inflate(context, R.layout.panel_rtk, this)

    infoView = findViewById(R.id.rtkInfoView) as RTKInfoView
    pullView = findViewById(R.id.rtkPullView) as RTKPullView

    // The children's lateinit panel references are set here, right after inflation, so they exist
    // before any of the children's click or gesture callbacks can use them.
    pullView.panel = this
    infoView.panel = this

    GestureControl().initialize(this, this, this)

    horizontalSlide = false
    changeDistance = 175F
  }

  fun renderRTKUi(uiState: RTKPanelUIState, activity: Activity) {
    infoView.renderRTKUi(uiState, activity)
  }

  override fun swipeLeftToRight() {
    intentSink.onIntent(RTKPanelIntent.SlideClosed.INSTANCE)
  }

  override fun swipeRightToLeft() {
    intentSink.onIntent(RTKPanelIntent.SlideOpen.INSTANCE)
  }

  override fun onSingleTap() {
    intentSink.onIntent(RTKPanelIntent.SlideClosed.INSTANCE)
  }

  override fun onLongTap() {
    intentSink.onIntent(RTKPanelIntent.SlideClosed.INSTANCE)
  }
}
