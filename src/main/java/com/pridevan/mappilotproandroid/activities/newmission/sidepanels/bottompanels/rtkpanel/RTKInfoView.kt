/*
 * Expanded body of the RTK panel: a list of title/value rows plus a clickable custom-network
 * label. Clicks and gestures become RTKPanelIntent messages sent through the owning panel's
 * intentSink, so panel must be assigned (RTKPanel does this in its init) before any click or
 * gesture arrives. Each renderRTKUi call builds a new adapter from the state's two lists.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import timber.log.Timber

class RTKInfoView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),
  GestureControlDelegate {

  var listView: ListView
  lateinit var listAdapter: RTKListAdapter
  var customNetworkTextView : TextView

  var position = 0

  lateinit var panel: RTKPanel

  init {
    View.inflate(context, R.layout.view_info_rtk, this)

    val inflater = LayoutInflater.from(context)

    GestureControl().initialize(this, this, this)

    listView = findViewById(R.id.rtkList)
    customNetworkTextView = findViewById(R.id.customNetworkTextView)
    // panel is lateinit, so a click that lands before RTKPanel assigns it throws
    // UninitializedPropertyAccessException.
    customNetworkTextView.setOnClickListener { panel.intentSink.onIntent(RTKPanelIntent.CustomNetworkButtonClicked.INSTANCE) }
  }

  fun renderRTKUi(uiState: RTKPanelUIState, activity: Activity) {
    Timber.tag("RTK").d("RTKInfoView: renderUi: ${uiState.titles}, ${uiState.values}")

    // The adapter is replaced rather than updated, so the whole list is rebuilt on every render.
    listAdapter = RTKListAdapter(activity, uiState.titles, uiState.values)
    listView.adapter = listAdapter
  }

  override fun swipeBottomToTop() {
    panel.intentSink.onIntent(RTKPanelIntent.SlideOpen.INSTANCE)
  }

  override fun swipeTopToBottom() {
    panel.intentSink.onIntent(RTKPanelIntent.SlideClosed.INSTANCE)
  }

  override fun swipeLeftToRight() {
    super.swipeLeftToRight()
  }

  override fun swipeRightToLeft() {
    super.swipeRightToLeft()
  }

  override fun onSingleTap() {
    // single tap anywhere on the info view closes the panel
    panel.intentSink.onIntent(RTKPanelIntent.SlideClosed.INSTANCE)
  }

  override fun onSingleTapConfirmed() {
    super.onSingleTapConfirmed()
  }

  override fun onLongTap() {
    super.onLongTap()
  }

  override fun onDoubleTap() {
    super.onDoubleTap()

  }

  /**
   * Always reports the touch as consumed, so touches on the info view are not passed on to views
   * behind it.
   */
  override fun onTouchEvent(event: MotionEvent?): Boolean {
    return true
  }
}
