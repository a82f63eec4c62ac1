/*
 * Shows a column of white text labels over a shared area, each placed at a vertical pixel offset
 * taken from the UI state. renderUi stores the state, replaces every child with a new TextView per
 * label and requests layout. onLayout then reads the stored labelYs to place each child by its
 * index. The container takes whatever size its parent offers rather than sizing itself to its
 * labels.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.planelabels

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.viewmodel.PlaneLabelsUIState
import timber.log.Timber

class PlaneLabelsContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    /**
     * Kept so that onLayout, which runs later, can read the offsets that belong to the current
     * children.
     */
    private var state = PlaneLabelsUIState()

    fun renderUi(uiState: PlaneLabelsUIState) {
        state = uiState
        // Children are rebuilt from scratch on each call, so child i corresponds to labels[i] when
        // onLayout reads labelYs[i].
        removeAllViews()
        uiState.labels.forEachIndexed { i, text ->
            Timber.tag("PlaneLabels").d("setLabels: ${uiState.labels.size} labels -> $text")
            val tv = TextView(context).apply {
                textSize = 10f
                setText(text)
                setTextColor(0xFFFFFFFF.toInt())
                layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
            }
            addView(tv)
        }
        Timber.tag("PlaneLabels").d("setLabels: ${uiState.labels.size} labels")
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = MeasureSpec.getSize(heightMeasureSpec)
        Timber.tag("TESTORBIT").d("LabelsContainer: onMeasure()")

        // Uses the spec sizes whatever their mode, so the view fills the space its parent passes
        // in.
        setMeasuredDimension(w, h)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val labelWidth = width
        Timber.tag("PlaneLabels").d("onLayout: width=$width height=$height children=${childCount}")

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // labelYs needs at least as many entries as there are children; entry i is the top of
            // label i in pixels.
            val y = state.labelYs[i].toInt()
            Timber.tag("TESTORBIT").d("LabelsContainer: onLayout() child $i: calling getY()")
            // Each label spans the full width with a fixed 40 px height; with labelYs [12, 80] the
            // labels occupy rows 12–52 and 80–120.
            child.layout(0, y, labelWidth, y + 40)
        }
    }
}
