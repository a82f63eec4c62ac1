/*
 * Hosts the vertical slide-out panel. It inflates a layout holding a VerticalInfoView and a
 * VerticalPullView, points both of them and the info view's viewer back at itself, and passes UI
 * states from outside down to the viewer's label and line containers. Gestures on the panel and on
 * its children become SlideOpen or SlideClosed intents sent to intentSink. The open and close
 * animations then toggle the pull view so that it shows only while the panel is closed. Because
 * intentSink starts null, gestures are ignored until a sink is assigned.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel.VerticalLabelsUIState
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel.VerticalLinesUiState
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel.VerticalPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel.VerticalPanelIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel.VerticalPanelUIState

class VerticalPanel(context: Context, attributeSet: AttributeSet) : SidePanel(context, attributeSet),
    GestureControlDelegate
{
    var infoView: VerticalInfoView
    var pullView: VerticalPullView

    private var shownFirstTime = false

    var intentSink: VerticalPanelIntentSink? = null

    init
    {
        inflate(context, R.layout.panel_vertical, this)

        infoView = findViewById(R.id.verticalInfoView)
        // The child views' panel references are lateinit, so they must be set here before any of
        // their gestures can fire.
        infoView.verticalViewer.panel = this

        pullView = findViewById(R.id.verticalPullView)
        pullView.panel = this
        infoView.panel = this

        GestureControl().initialize(this, this, this)

        // Both values are inherited SidePanel settings, set once here before any open or close
        // animation runs.
        horizontalSlide = false
        changeDistance = 225f


    }

    fun renderUi(ui: VerticalPanelUIState) {
        infoView.verticalViewer.renderUi(ui)
    }

    fun renderLabelsUi(ui: VerticalLabelsUIState) {
        infoView.verticalViewer.verticalLabelsContainer.renderUi(ui)
    }

    fun renderLinesUi(ui: VerticalLinesUiState) {

        infoView.verticalViewer.verticalLinesContainer.renderUi(ui)
    }


    override suspend fun animateOpen() {

        shownFirstTime = true

        super.animateOpen()

        // This runs only after the open animation returns, so the pull handle stays visible while
        // the panel slides in.
        pullView.visibility = View.GONE
    }

    override suspend fun animateClosed()
    {
        super.animateClosed()
        pullView.visibility = View.VISIBLE
    }

    override fun swipeLeftToRight() {
        intentSink?.onIntent(VerticalPanelIntent.SlideClosed)
    }

    override fun swipeRightToLeft() {
        intentSink?.onIntent(VerticalPanelIntent.SlideOpen)
    }

    override fun onSingleTap() {
        intentSink?.onIntent(VerticalPanelIntent.SlideClosed)
    }

    override fun onLongTap() {
        intentSink?.onIntent(VerticalPanelIntent.SlideClosed)
    }

}
