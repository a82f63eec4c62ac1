/*
 * Hosts the panel's lines and labels containers plus a tab strip with one numbered tab per plane
 * flight. It turns user input into VerticalPanelIntent values sent through panel.intentSink.
 * renderUi rebuilds the tabs from state while a flag mutes the tab listener, so only user taps
 * produce TabSelected. Gestures arrive as GestureControlDelegate callbacks: a single tap or a
 * downward swipe closes the panel, and an upward swipe opens it. panel must be assigned before any
 * of these callbacks run.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.verticalviewer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.VerticalPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel.VerticalPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel.VerticalPanelUIState
import com.google.android.material.tabs.TabLayout

class VerticalViewer(
    context: Context, attrs: AttributeSet
) : LinearLayout(context, attrs), TabLayout.OnTabSelectedListener, GestureControlDelegate {

    /**
     * This is lateinit, so any tab or gesture callback that runs before it is assigned throws.
     */
    lateinit var panel: VerticalPanel

    private lateinit var segmentedControl: TabLayout
    lateinit var verticalLinesContainer: VerticalLinesContainer
    lateinit var verticalLabelsContainer: VerticalLabelsContainer

    /**
     * True only inside renderUi, while tabs are added and selected by code.
     */
    private var initializingSegControl = false

    init {
        inflate(context, R.layout.viewer_vertical, this)
        verticalLinesContainer =
            findViewById(R.id.verticalLinesContainer) as VerticalLinesContainer
        verticalLabelsContainer =
            findViewById(R.id.verticalLabelsContainer) as VerticalLabelsContainer
        segmentedControl = findViewById<TabLayout>(R.id.segmentedControl)
        segmentedControl.addOnTabSelectedListener(this)

        LayoutInflater.from(getContext())

        val gestureControl = GestureControl()
        gestureControl.initialize(this, this, this)

    }

    /**
     * For example, totalPlaneFlightsCount 3 and tabIndex 1 give tabs "1", "2" and "3" with "2"
     * selected. A tabIndex out of range yields a null tab and leaves TabLayout's own selection.
     */
    fun renderUi(uiState: VerticalPanelUIState) {
        segmentedControl.removeAllTabs()

        // Add a tab for each plane flight
        initializingSegControl = true
        for (i in 0 until uiState.totalPlaneFlightsCount) {
            val newTab = segmentedControl.newTab()
            newTab.text = "${i + 1}"
            segmentedControl.addTab(newTab)
        }
        val tab = segmentedControl.getTabAt(uiState.tabIndex)
        tab?.select()
        initializingSegControl = false
    }


    /**
     * Returning true claims every touch sequence, so the later events of a gesture keep arriving
     * here instead of passing to views underneath.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }


    override fun onSingleTap() {
        panel.intentSink?.onIntent(VerticalPanelIntent.SlideClosed)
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

    override fun swipeLeftToRight() {
        super.swipeLeftToRight()
    }

    override fun swipeRightToLeft() {
        super.swipeRightToLeft()
    }

    override fun swipeTopToBottom() {
        // A downward swipe closes the panel, the same as a single tap.
        panel.intentSink?.onIntent(VerticalPanelIntent.SlideClosed)
    }

    override fun swipeBottomToTop() {
        panel.intentSink?.onIntent(VerticalPanelIntent.SlideOpen)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (!initializingSegControl && tab != null) {
            // Handle tab selection
            val index = tab.position
            panel.intentSink?.onIntent(VerticalPanelIntent.TabSelected(index))
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

}
