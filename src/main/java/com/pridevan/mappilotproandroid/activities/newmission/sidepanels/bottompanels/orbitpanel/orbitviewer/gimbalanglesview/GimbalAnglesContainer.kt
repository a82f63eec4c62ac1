/*
 * Holds one GimbalAngleSliderView per gimbal in a vertical list, plus a done button, and routes
 * all their intents through one intentSink. On its first call, renderGimbalAnglesUI builds the
 * sliders from the number of infos in the state. On every call it then passes each info to the
 * slider at that info's index and shows or hides that slider. clear() drops the sliders, so the
 * next render rebuilds them for a possibly different count.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.gimbalanglesview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.gimbalanglesview.viewmodel.GimbalAnglesViewUIState

class GimbalAnglesContainer(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Must be set before the first render, because each new slider copies this reference when it
     * is created.
     */
    lateinit var intentSink: GimbalAnglesViewIntentSink

    private lateinit var sliderLinearLayout: LinearLayout
    private val gimbalAngleSliderViews: MutableList<GimbalAngleSliderView> = mutableListOf()

    init {
        inflate(context, R.layout.view_angles_gimbal, this)
        sliderLinearLayout = findViewById(R.id.gimbalAngleSlidersLinearLayout)
        findViewById<TextView>(R.id.gimbalAnglesDoneButton).setOnClickListener {
            intentSink.onIntent(GimbalAnglesViewIntent.CloseGimbalAnglesViewButtonClicked)
        }
        val inflater: LayoutInflater = LayoutInflater.from(context)
    }

    fun renderGimbalAnglesUI(ui: GimbalAnglesViewUIState) {

        // Sliders are built only once. If a later state has an index at or beyond the first count,
        // the lookup below throws until clear() is called.
        if (gimbalAngleSliderViews.isEmpty()) {
            for (i in 0 until ui.infos.count() ) {
                val newSlider = GimbalAngleSliderView(context, defStyleAttr = 90)
                newSlider.intentSink = intentSink
                gimbalAngleSliderViews.add(newSlider)
                // Inserting at position 0 reverses the on-screen order: with three infos, the
                // layout shows index 2, 1, 0 from top to bottom.
                sliderLinearLayout.addView(newSlider, 0)
                // The height and margins are raw pixel values, not dp.
                val lp = LinearLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    50
                ).apply {
                    topMargin = 10
                    bottomMargin = 10
                }
                newSlider.layoutParams = lp
            }
        }

        ui.infos.forEach() {gUI ->
            gimbalAngleSliderViews[gUI.index].renderUI(gUI)
            if (gUI.visible) {
                gimbalAngleSliderViews[gUI.index].visibility = View.VISIBLE
            } else {
                gimbalAngleSliderViews[gUI.index].visibility = View.GONE
            }
        }
    }

    fun clear() {
        sliderLinearLayout.removeAllViews()
        gimbalAngleSliderViews.clear()
    }
}
