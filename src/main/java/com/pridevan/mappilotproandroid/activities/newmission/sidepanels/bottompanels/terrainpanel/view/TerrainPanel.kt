/*
 * Hosts the terrain panel, holding its info view and pull view and passing UI state down to the
 * info view. It owns intentSink and activity, which both child views reach through their panel
 * field, so both must be assigned before rendering or any gesture. Horizontal swipes and taps on
 * the panel itself become open or close intents.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.terrainpanel.TerrainPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.terrainpanel.TerrainPanelIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.terrainpanel.TerrainPanelUIState

class TerrainPanel(context: Context, attrs: AttributeSet) : SidePanel(context, attrs), GestureControlDelegate {

  /**
   * The owner sets this after construction, and any gesture or row tap before then throws.
   */
  lateinit var intentSink: TerrainPanelIntentSink
  lateinit var activity: MMEActivity
  var infoView: TerrainInfoView
  var pullView: TerrainPullView

  init {
    View.inflate(context, R.layout.panel_terrain, this)

    infoView = findViewById(R.id.terrainInfoView) as TerrainInfoView
    pullView = findViewById(R.id.terrainPullView) as TerrainPullView

    pullView.panel = this
    // Gives both children a back-reference so their handlers can reach intentSink and activity.
    infoView.panel = this

    val gc = GestureControl()
    gc.initialize(this, this, this)

    horizontalSlide = false
    changeDistance = 175f
  }

  fun renderUi(ui : TerrainPanelUIState) {
    infoView.renderUIState(ui)
  }

  override fun swipeLeftToRight() {
    intentSink.onIntent(TerrainPanelIntent.SlideClosed)
  }

  override fun swipeRightToLeft() {
    intentSink.onIntent(TerrainPanelIntent.SlideOpen)
  }

  /**
   * Single taps and long taps both close the panel, whereas a single tap on the pull view opens
   * it.
   */
  override fun onSingleTap() {
    intentSink.onIntent(TerrainPanelIntent.SlideClosed)
  }

  override fun onLongTap() {
    intentSink.onIntent(TerrainPanelIntent.SlideClosed)
  }
}
