/*
 * Draws a line graph with no child views: a white polyline through the state's points plus up to
 * three coloured dots. The view model pushes a new PlaneLinesContainerUiState through renderUi,
 * which stores it and invalidates so that onDraw repaints from it. Information also flows the
 * other way: onSizeChanged reports the view's pixel size to intentSink as a SizeChanged intent
 * when the state or the size shows a recalculation is needed. Because of this, intentSink has to
 * be wired up before the view is laid out.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.orbitviewer.planelines

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.viewmodel.OrbitPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.viewmodel.OrbitPanelIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.viewmodel.PlaneLinesContainerUiState

class PlaneLinesContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    private var state = PlaneLinesContainerUiState()
    /**
     * Must be assigned before the view first gets a non-zero size, because onSizeChanged calls it
     * and reading an unset lateinit throws.
     */
    lateinit var intentSink: OrbitPanelIntentSink

    init {
        // A ViewGroup skips onDraw unless told it draws.
        setWillNotDraw(false)
    }

    fun renderUi(uiState: PlaneLinesContainerUiState) {
        state = uiState
        // Only a redraw is needed, since the view has no children whose layout depends on the
        // state.
        invalidate()
    }

    private val redDotPaint = Paint().apply {
        color = 0xFFFF0000.toInt()
        isAntiAlias = true
    }

    private val greenDotPaint = Paint().apply {
        color = 0xFF00FF00.toInt()
        isAntiAlias = true
    }

    // Elevation dot paint
    private val elevationDotPaint = Paint().apply {
        color = 0xFF00FFFF.toInt()
        isAntiAlias = true
    }


    /**
     * The stroke width affects only the polyline, because the dots are drawn as filled circles
     * sized by dotRadius.
     */
    private val linePaint = Paint().apply {
        color = 0xFFFFFFFF.toInt()
        strokeWidth = 4f
        isAntiAlias = true
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // no children to position
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Connect the points with straight lines (no path)
        for(i in 0 until state.points.size - 1) {
            // With n points this draws n − 1 segments between neighbours, so 3 points give 2
            // segments; with 0 or 1 points the range is empty and nothing is drawn.
            canvas.drawLine(
                state.points[i].x.toFloat(),
                state.points[i].y.toFloat(),
                state.points[i+1].x.toFloat(),
                state.points[i+1].y.toFloat(),
                linePaint
            )
        }

        // Dots are drawn after the lines so they sit on top, and later dots cover earlier ones
        // where they overlap, which leaves the larger elevation dot topmost.
        state.redDotPoint?.let{ centre ->
            canvas.drawCircle(
                centre.x.toFloat(),
                centre.y.toFloat(),
                state.dotRadius,
                redDotPaint
            )
        }

        //Render current point when available
        state.greenDotPoint?.let { currentPoint ->
            canvas.drawCircle(
                currentPoint.x.toFloat(),
                currentPoint.y.toFloat(),
                state.dotRadius,
                greenDotPaint
            )
        }

        //Render the elevation point when available
        state.elevationDotPoint?.let { elevationPoint ->
            canvas.drawCircle(
                elevationPoint.x.toFloat(),
                elevationPoint.y.toFloat(),
                state.dotRadius + 2,
                elevationDotPaint
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // A report is sent only for a non-empty area, and only when the state flags a pending
        // recalculation, no points exist yet, or either dimension differs from before; going from
        // 0x0 to 800x300 sends SizeChanged(800, 300).
        if (w > 0 && h > 0 && (state.pendingRecalc || state.points.isEmpty() || w != oldw || h != oldh)) {
            intentSink.onIntent(OrbitPanelIntent.SizeChanged(w, h))
        }
    }

    // ✅ This MUST give the view a size
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )
    }
}
