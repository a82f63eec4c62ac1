/*
 * Shows the mission summary values in nine text labels and turns gestures on this view into slide
 * intents for its owning panel. The labels are looked up once from the inflated layout.
 * MissionDetailPanel.renderUI fills them in from outside, and this view never writes them itself.
 * A right-to-left swipe or a single tap sends SlideClosed through panel.intentSink, so panel must
 * be assigned before the first gesture arrives.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.missiondetailpanel.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.missiondetailpanel.viewmodel.MissionDetailPanelIntent

class MissionDetailInfoView (context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),
    GestureControlDelegate {
    var cameraLabel: TextView
    var areaValLabel: TextView
    var distanceValLabel: TextView
    var flightTimeValLabel: TextView

    var numberPointsValLabel: TextView
    var numberImagesValLabel: TextView
    var numberBatteriesValLabel: TextView
    var storageValLabel: TextView
    var surveySpeedLabel: TextView

    /**
     * MissionDetailPanel assigns this during its own init. Because it is lateinit, any gesture
     * handled before then throws instead of sending an intent.
     */
    lateinit var panel: MissionDetailPanel


    init {
        inflate(context, R.layout.view_info_detail_layout, this)
        cameraLabel = findViewById(R.id.currentCameraTextView)
        areaValLabel = findViewById(R.id.areaTextView)
        distanceValLabel = findViewById(R.id.distanceTextView)
        flightTimeValLabel = findViewById(R.id.DurationTextView)
        numberPointsValLabel = findViewById(R.id.PointsTextView)
        numberImagesValLabel = findViewById(R.id.ImagesTextView)
        numberBatteriesValLabel = findViewById(R.id.BatteriesTextView)
        storageValLabel = findViewById(R.id.StorageTextView)
        surveySpeedLabel = findViewById(R.id.PathSpeedTextView)

        // Runs only after every label has been found, and passes this view for all three
        // arguments.
        GestureControl().initialize(this, this, this)
    }

    override fun swipeLeftToRight() {

    }

    override fun swipeRightToLeft() {
        panel.intentSink.onIntent(MissionDetailPanelIntent.SlideClosed.INSTANCE)
    }

    override fun onSingleTap() {
        panel.intentSink.onIntent(MissionDetailPanelIntent.SlideClosed.INSTANCE)
    }

    /**
     * Reports every touch that reaches this method as handled, so Android does not pass it up to
     * the parent panel's onTouchEvent.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

}
