/*
 * Expanded content of the orbit panel. It inflates view_info_orbit and keeps the plane lines, the
 * plane labels and the gimbal angles button. Button presses, swipes and taps become
 * OrbitPanelIntent values sent to the owning panel's intentSink. OrbitPanel assigns panel during
 * its own init, and that panel's intentSink must be set before any input arrives.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.planelabels.PlaneLabelsContainer
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.planelines.PlaneLinesContainer
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.viewmodel.OrbitPanelIntent

class OrbitInfoView(context: Context, attrs: AttributeSet)
    : LinearLayout(context, attrs), GestureControlDelegate {

    /**
     * Lateinit: a click or gesture before OrbitPanel assigns this throws
     * UninitializedPropertyAccessException.
     */
    lateinit var panel: OrbitPanel
    var position: Int = 0

    val planeLinesContainer: PlaneLinesContainer
    val planeLabelsContainer: PlaneLabelsContainer
    val gimbalAnglesButton: TextView

    init {
        // Inflation has to come before the findViewById lookups, which search only the children it
        // adds.
        inflate(context, R.layout.view_info_orbit, this)

        planeLinesContainer = findViewById(R.id.planeLinesContainer)
        planeLabelsContainer = findViewById(R.id.planeLabelsContainer)
        gimbalAnglesButton = findViewById(R.id.gimbalAnglesButton)

        gimbalAnglesButton.setOnClickListener {
            panel.intentSink.onIntent(OrbitPanelIntent.GimbalAngleButtonPressed)
        }

        LayoutInflater.from(this.context)
        GestureControl().initialize(this, this, this)
    }

    override fun swipeBottomToTop() {
        panel.intentSink.onIntent(OrbitPanelIntent.SlideOpen)
    }

    override fun swipeTopToBottom() {
        panel.intentSink.onIntent(OrbitPanelIntent.SlideClosed)
    }

    /**
     * A single tap closes the panel, as swiping down does; only swiping up opens it from this
     * view.
     */
    override fun onSingleTap() {
        panel.intentSink.onIntent(OrbitPanelIntent.SlideClosed)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
}
