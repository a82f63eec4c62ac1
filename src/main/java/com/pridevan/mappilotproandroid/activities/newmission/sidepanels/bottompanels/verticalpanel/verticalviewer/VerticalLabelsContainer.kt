/*
 * Places one white text label per altitude value at vertical positions taken from the UI state.
 * renderUi swaps in the new state, rebuilds the TextView children in list order and requests a
 * layout. onLayout then pairs child i with altitudeLabelYs[i], so both lists must be in the same
 * order.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.verticalviewer

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel.VerticalLabelsUIState

class VerticalLabelsContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewGroup(context, attrs) {

    /**
     * Kept so that onLayout, which runs after renderUi, reads the label positions for the children
     * just built.
     */
    var state: VerticalLabelsUIState = VerticalLabelsUIState()

    fun renderUi(uiState: VerticalLabelsUIState) {
        state = uiState
        removeAllViews()

        uiState.altitudeLabels.forEach { text ->
            val tv = TextView(context)
            tv.text = text
            tv.textSize = 14f
            tv.setTextColor(android.graphics.Color.WHITE)
            addView(
                tv, LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
                )
            )
        }
        requestLayout()
    }

    /**
     * Takes whatever size the parent offers. Children are not measured here.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        state.altitudeLabelYs.indices.forEach { i ->
            val childView = getChildAt(i)
            // Fractions are truncated, so a y of 120.7 gives a box from 120 to 160 px, 250 px wide
            // from the left edge.
            val y = state.altitudeLabelYs[i].toInt()
            childView.layout(0, y, 250, y + 40)
        }
    }
}
