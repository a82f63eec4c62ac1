/*
 * Draws a polyline through the state's points with marker dots on top, and holds no child views.
 * renderUi stores the new state and invalidates, so onDraw repaints from it on the next frame.
 * Size changes flow the other way: they are reported through intentSink as a sizeChanged intent,
 * so whoever holds the sink can produce points for the new size. Each paint is built once and
 * reused on every draw.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.verticalviewer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup

import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel.VerticalLinesUiState
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel.VerticalPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel.VerticalPanelIntentSink

import timber.log.Timber

class VerticalLinesContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewGroup(context, attrs) {

    /**
     * renderUi replaces it whole; onDraw and onSizeChanged only read it.
     */
    private var state: VerticalLinesUiState = VerticalLinesUiState()
    /**
     * While this is null, size changes are dropped without notice. The owner must set it before
     * the first layout to receive the initial size.
     */
    var intentSink: VerticalPanelIntentSink? = null

    init {
        // A ViewGroup skips onDraw unless told it draws.
        setWillNotDraw(false)
    }

    // Line paint
    private val linePaint = Paint().apply {
        color = Color.WHITE
        strokeWidth = 4f
        isAntiAlias = true
    }

    // Red dot paint
    private val redDotPaint = Paint().apply {
        color = Color.RED
        isAntiAlias = true
    }

    // Green dot paint
    private val greenDotPaint = Paint().apply {
        color = Color.GREEN
        isAntiAlias = true
    }

    // White dot paint
    private val whiteDotPaint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
    }

    // Cyan dot paint for elevation points
    private val elevationDotPaint = Paint().apply {
        color = Color.CYAN
        isAntiAlias = true
    }

    /**
     * The red, green and cyan markers share this radius. White dots use one 2 px larger.
     */
    private val dotRadius = 8f
    private val whiteDotRadius = 10f

    fun renderUi(uiState: VerticalLinesUiState) {
        state = uiState
        Timber.tag("srilanka")
            .d("VerticalLinesContainer: renderUi: ${state.points.size}")
        invalidate()
    }

    /**
     * Drawing order sets the stacking: lines first, then white dots, then the red, green and cyan
     * markers. A later marker covers an earlier one at the same spot.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        Timber.tag("srilanka")
            .d("VerticalLinesContainer: OnDraw: width = $width")

        // Draw the lines
        for (i in 0 until state.points.size - 1) {
            // Segment i joins point i to point i+1. Three points give two segments, and zero or
            // one point draws no line.
            val startX = state.points[i].x.toFloat()
            val startY = state.points[i].y.toFloat()
            val endX = state.points[i + 1].x.toFloat()
            val endY = state.points[i + 1].y.toFloat()

            canvas.drawLine(startX, startY, endX, endY, linePaint)
            Timber.tag("srilanka")
                .d("VerticalLinesContainer: OnDraw $i: ${state.points[i].x} ${state.points[i].y}")
        }

        // Draw the white dots
        state.whiteDotPoints.forEach { dotPoint ->
            canvas.drawCircle(
                dotPoint.x.toFloat(), dotPoint.y.toFloat(), whiteDotRadius, whiteDotPaint
            )
        }

        // Draw the red dot
        state.redDotPoint?.let { redDot ->
            canvas.drawCircle(
                redDot.x.toFloat(), redDot.y.toFloat(), dotRadius, redDotPaint
            )
        }

        // Draw the green dot
        state.greenDotPoint?.let { greenDot ->
            canvas.drawCircle(
                greenDot.x.toFloat(), greenDot.y.toFloat(), dotRadius, greenDotPaint
            )
        }

        // Draw the elevation dot
        state.elevationDotPoint?.let { elevationDot ->
            canvas.drawCircle(
                elevationDot.x.toFloat(), elevationDot.y.toFloat(), dotRadius, elevationDotPaint
            )
        }
    }

    /**
     * A zero width or height is never reported. Otherwise the size is sent whenever no points
     * exist yet or a dimension changed. For example, the first layout from 0x0 to 1080x300 is
     * reported.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only notify on meaningful size changes
        if (w > 0 && h > 0 && (state.points.isEmpty() || (w != oldw || h != oldh))) {
            intentSink?.onIntent(VerticalPanelIntent.sizeChanged(w, h))
        }
    }

    /**
     * Takes the full size offered by the parent, whatever the measure mode.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // No child positioning needed for this container
    }
}
