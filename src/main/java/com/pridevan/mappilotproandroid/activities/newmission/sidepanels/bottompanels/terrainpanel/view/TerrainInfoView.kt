/*
 * Shows the terrain panel's expanded content: a list of terrain data sources, an info message and
 * profile controls, all set from a TerrainPanelUIState passed to renderUIState. Input never
 * changes the view directly. Profile taps, vertical swipes and single taps each become a
 * TerrainPanelIntent sent to panel.intentSink. The owning TerrainPanel must assign panel before
 * any render or input, because every handler reads it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.terrainpanel.TerrainPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.terrainpanel.TerrainPanelUIState

class TerrainInfoView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),
                                                               GestureControlDelegate {

  /**
   * TerrainPanel assigns this in its own init, and reading it earlier throws because it is
   * lateinit.
   */
  lateinit var panel: TerrainPanel
  var listView: ListView
  private var profileTitleContainer: LinearLayout
  private var infoTextView: TextView
  private var profileTextView: TextView
  private var profileButton: ImageView

  var position: Int = 0

  init {
    View.inflate(context, R.layout.view_info_terrain, this)
    val gc = GestureControl()
    gc.initialize(this, this, this)

    listView = findViewById(R.id.terrainList) as ListView

    profileTitleContainer = findViewById(R.id.profileTitleContainer) as LinearLayout
    infoTextView = findViewById(R.id.defineSurveyAreaInfoLabel) as TextView

    profileTextView = findViewById(R.id.profileTextView) as TextView
    // The label and the icon share one handler, so tapping either one starts the terrain plot.
    profileTextView.setOnClickListener { onProfileClick() }

    profileButton = findViewById(R.id.profileButton) as ImageView
    profileButton.setOnClickListener { onProfileClick() }

    val progressBar = findViewById(R.id.progressBar) as ProgressBar
    // The progress bar is hidden here once, and nothing in this class shows it again.
    progressBar.visibility = View.GONE
  }


  /**
   * Builds a new adapter from rowUIs on every call, so row borders change only when a new state is
   * rendered. It then scrolls the list to selectedIndex.
   */
  fun renderUIState(uiState: TerrainPanelUIState) {
    val listAdapter = TerrainListAdapter(panel.activity, uiState.rowUIs, panel.intentSink)
    listView.adapter = listAdapter
    listView.setSelection(uiState.selectedIndex)
    // A null message falls back to the default prompt. Whether the message shows at all is decided
    // separately by messageVisible.
    infoTextView.text = uiState.message ?: "Define layout to see available data sources."
    infoTextView.visibility = if (uiState.messageVisible) View.VISIBLE else View.GONE
    listView.visibility = if (uiState.listViewVisible) View.VISIBLE else View.GONE
    // The profile icon, label and title row all follow listViewVisible, so they appear and hide
    // together with the list.
    profileButton.visibility = if (uiState.listViewVisible) View.VISIBLE else View.GONE
    profileTextView.visibility = if (uiState.listViewVisible) View.VISIBLE else View.GONE
    profileTitleContainer.visibility = if (uiState.listViewVisible) View.VISIBLE else View.GONE
  }

  fun onProfileClick() {
      panel.intentSink.onIntent(TerrainPanelIntent.StartTerrainPlotClicked)
  }

  override fun swipeBottomToTop() {
      panel.intentSink.onIntent(TerrainPanelIntent.SlideOpen)
  }

  override fun swipeTopToBottom() {
      panel.intentSink.onIntent(TerrainPanelIntent.SlideClosed)
  }

  override final fun onSingleTap() {
      panel.intentSink.onIntent(TerrainPanelIntent.SlideClosed)
  }

  /**
   * Returning true consumes every touch that reaches this view, so touches are not passed on to
   * the views underneath.
   */
  override fun onTouchEvent(event: MotionEvent?):Boolean { return  true }
}
