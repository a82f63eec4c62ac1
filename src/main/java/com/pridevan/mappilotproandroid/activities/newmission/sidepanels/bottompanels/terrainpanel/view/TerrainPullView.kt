/*
 * Turns gestures on the terrain pull view into slide intents: a right-to-left swipe or a single
 * tap sends SlideOpen, and a left-to-right swipe sends SlideClosed. Both go through the owning
 * panel's intent sink.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.PullView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.viewmodel.terrainpanel.TerrainPanelIntent

class TerrainPullView(context: Context, attrs: AttributeSet) : PullView(context, attrs), GestureControlDelegate {

  /**
   * TerrainPanel assigns this in its init, and every gesture handler reads it, so it must be set
   * before any input arrives.
   */
  override lateinit var panel: TerrainPanel

  init {
    View.inflate(context, R.layout.view_pull_terrain, this)
    val gc = GestureControl()
    gc.initialize(this, this, this)
  }

  override fun swipeLeftToRight() {
    panel.intentSink.onIntent(TerrainPanelIntent.SlideClosed)
  }

  override fun swipeRightToLeft() {
    panel.intentSink.onIntent(TerrainPanelIntent.SlideOpen)
  }

  override fun onSingleTap() {
    panel.intentSink.onIntent(TerrainPanelIntent.SlideOpen)
  }
}
