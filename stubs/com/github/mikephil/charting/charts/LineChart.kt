// Stand-in for MPAndroidChart's LineChart (not served by a registry): a view that keeps its data
// sets and draws them as lines, with filled areas, point circles, its axes, legend and description,
// and tells its listener which entry a tap selects.
package com.github.mikephil.charting.charts

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/**
 * Draws the data sets itself on a plain View: frame() fits the entries' range into a plot box, px
 * and py turn values into pixels, and onDraw paints the axes, fills, lines, circles, values,
 * highlight, legend and description in that order; unlike MPAndroidChart's LineChart, there is no
 * pinch zoom, drag or double-tap zoom, and only the lift of a finger is acted on.
 */
class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), LineDataProvider {

    override var data: LineData? = null
        set(value) { field = value; highlighted = null; invalidate() }
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    val legend = Legend()
    val description = Description()

    private var noDataText = "No chart data available."
    private var listener: OnChartValueSelectedListener? = null
    private var highlighted: Highlight? = null
    private var phaseX = 1f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val labelCount = 6

    fun setNoDataText(text: String) { noDataText = text; invalidate() }

    fun setOnChartValueSelectedListener(l: OnChartValueSelectedListener?) { listener = l }

    /** There is no zoom or pan here, so the whole data range is always shown; this redraws it. */
    fun fitScreen() { invalidate() }

    /** Reveals the lines from left to right over the given milliseconds. */
    fun animateX(durationMillis: Int) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMillis.toLong()
            addUpdateListener { phaseX = it.animatedValue as Float; invalidate() }
        }.start()
    }

    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    private fun entries() = data?.dataSets.orEmpty().flatMap { it.entries }

    // The plot area and the data range it shows: left, top, right, bottom, then minX, maxX, minY, maxY.
    private fun frame(): FloatArray? {
        val all = entries()
        if (all.isEmpty()) return null
        var minY = all.minOf { it.y }
        var maxY = all.maxOf { it.y }
        if (minY == maxY) { minY -= 1f; maxY += 1f }
        val pad = (maxY - minY) * 0.05f
        // The room left for the axis labels is a fixed 40 dp here, while MPAndroidChart measures
        // the widest label to set these offsets.
        val labelRoom = dp(40f)
        return floatArrayOf(labelRoom, dp(24f), width - labelRoom, height - dp(24f),
            all.minOf { it.x }, all.maxOf { it.x }, minY - pad, maxY + pad)
    }

    private fun px(f: FloatArray, x: Float) =
        f[0] + if (f[5] == f[4]) (f[2] - f[0]) / 2 else (x - f[4]) / (f[5] - f[4]) * (f[2] - f[0])

    private fun py(f: FloatArray, y: Float) = f[3] - (y - f[6]) / (f[7] - f[6]) * (f[3] - f[1])

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.textSize = dp(10f)
        val f = frame()
        if (f == null) {
            paint.color = Color.rgb(247, 189, 51)
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText(noDataText, width / 2f, height / 2f, paint)
            return
        }
        drawAxes(canvas, f)
        val lastX = f[4] + (f[5] - f[4]) * phaseX
        data?.dataSets.orEmpty().forEach { set ->
            val shown = set.entries.filter { it.x <= lastX }
            if (shown.isEmpty()) return@forEach
            if (set.isDrawFilledEnabled()) {
                val fillY = set.fillFormatter?.getFillLinePosition(set, this) ?: f[6]
                val base = py(f, fillY).coerceIn(f[1], f[3])
                val fill = Path().apply {
                    moveTo(px(f, shown.first().x), base)
                    shown.forEach { lineTo(px(f, it.x), py(f, it.y)) }
                    lineTo(px(f, shown.last().x), base)
                    close()
                }
                paint.style = Paint.Style.FILL
                paint.color = set.fillColor
                paint.alpha = set.fillAlpha
                canvas.drawPath(fill, paint)
                paint.alpha = 255
            }
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = dp(set.lineWidth)
            paint.color = set.color
            val line = Path()
            shown.forEachIndexed { i, e ->
                if (i == 0) line.moveTo(px(f, e.x), py(f, e.y)) else line.lineTo(px(f, e.x), py(f, e.y))
            }
            canvas.drawPath(line, paint)
            paint.style = Paint.Style.FILL
            if (set.isDrawCirclesEnabled() && set.circleRadius > 0f && set.circleColors.isNotEmpty()) {
                shown.forEachIndexed { i, e ->
                    paint.color = set.circleColors[i % set.circleColors.size]
                    canvas.drawCircle(px(f, e.x), py(f, e.y), dp(set.circleRadius), paint)
                    paint.color = set.circleHoleColor
                    canvas.drawCircle(px(f, e.x), py(f, e.y), dp(set.circleRadius) / 2, paint)
                }
            }
            val valueSize = data?.valueTextSizeDp ?: 0f
            if (valueSize > 0f) {
                paint.textSize = dp(valueSize)
                paint.color = set.color
                paint.textAlign = Paint.Align.CENTER
                shown.forEach { canvas.drawText(axisLeft.valueFormatter.getFormattedValue(it.y), px(f, it.x), py(f, it.y) - dp(4f), paint) }
                paint.textSize = dp(10f)
            }
        }
        highlighted?.let {
            paint.color = Color.rgb(255, 187, 115)
            paint.strokeWidth = dp(1f)
            canvas.drawLine(px(f, it.x), f[1], px(f, it.x), f[3], paint)
        }
        drawLegend(canvas)
        paint.color = Color.BLACK
        paint.textAlign = Paint.Align.RIGHT
        canvas.drawText(description.text, width - dp(5f), height - dp(5f), paint)
    }

    private fun drawAxes(canvas: Canvas, f: FloatArray) {
        paint.style = Paint.Style.FILL
        val xLine = if (xAxis.position == XAxis.XAxisPosition.BOTTOM) f[3] else f[1]
        for (i in 0 until labelCount) {
            // Labels fall at six evenly spaced points of the exact range, such as 0, 2, 4, 6, 8
            // and 10 for x from 0 to 10, while MPAndroidChart rounds its label steps to tidy
            // intervals.
            val x = f[4] + (f[5] - f[4]) * i / (labelCount - 1)
            val y = f[6] + (f[7] - f[6]) * i / (labelCount - 1)
            if (xAxis.gridLinesShown) {
                paint.color = xAxis.gridLineColor
                paint.strokeWidth = 1f
                canvas.drawLine(px(f, x), f[1], px(f, x), f[3], paint)
            }
            if (axisLeft.gridLinesShown) {
                paint.color = axisLeft.gridLineColor
                paint.strokeWidth = 1f
                canvas.drawLine(f[0], py(f, y), f[2], py(f, y), paint)
            }
            paint.textAlign = Paint.Align.CENTER
            paint.color = xAxis.textColor
            val xLabelY = if (xLine == f[3]) f[3] + dp(12f) else f[1] - dp(4f)
            canvas.drawText(xAxis.valueFormatter.getFormattedValue(x), px(f, x), xLabelY, paint)
            paint.textAlign = Paint.Align.RIGHT
            paint.color = axisLeft.textColor
            canvas.drawText(axisLeft.valueFormatter.getFormattedValue(y), f[0] - dp(3f), py(f, y), paint)
            paint.textAlign = Paint.Align.LEFT
            paint.color = axisRight.textColor
            canvas.drawText(axisRight.valueFormatter.getFormattedValue(y), f[2] + dp(3f), py(f, y), paint)
        }
        paint.color = xAxis.textColor
        paint.strokeWidth = dp(xAxis.axisLineWidth)
        canvas.drawLine(f[0], xLine, f[2], xLine, paint)
        paint.color = axisLeft.textColor
        paint.strokeWidth = dp(axisLeft.axisLineWidth)
        canvas.drawLine(f[0], f[1], f[0], f[3], paint)
        paint.color = axisRight.textColor
        paint.strokeWidth = dp(axisRight.axisLineWidth)
        canvas.drawLine(f[2], f[1], f[2], f[3], paint)
    }

    private fun drawLegend(canvas: Canvas) {
        val sets = data?.dataSets.orEmpty()
        val box = dp(8f)
        val gap = dp(6f)
        val widths = sets.map { box + gap + paint.measureText(it.label) + 2 * gap }
        val total = widths.sum()
        var x = when (legend.horizontalAlignment) {
            Legend.LegendHorizontalAlignment.LEFT -> gap
            Legend.LegendHorizontalAlignment.CENTER -> (width - total) / 2
            Legend.LegendHorizontalAlignment.RIGHT -> width - total
        }
        val y = when (legend.verticalAlignment) {
            Legend.LegendVerticalAlignment.TOP -> dp(14f)
            Legend.LegendVerticalAlignment.CENTER -> height / 2f
            Legend.LegendVerticalAlignment.BOTTOM -> height - dp(6f)
        }
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.LEFT
        sets.forEachIndexed { i, set ->
            paint.color = set.color
            canvas.drawRect(x, y - box, x + box, y, paint)
            paint.color = legend.textColor
            canvas.drawText(set.label, x + box + gap, y, paint)
            x += widths[i]
        }
    }

    /** A tap selects the entry nearest to it; a tap on the selected entry again, or with no data, clears it. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked != MotionEvent.ACTION_UP) return true
        val f = frame()
        var best: Pair<Entry, Int>? = null
        var bestDistance = Float.MAX_VALUE
        if (f != null) data?.dataSets.orEmpty().forEachIndexed { index, set ->
            set.entries.forEach { e ->
                val d = Math.hypot((px(f, e.x) - event.x).toDouble(), (py(f, e.y) - event.y).toDouble()).toFloat()
                // The nearest entry wins however far it lies from the tap, measured in both
                // directions, while MPAndroidChart also caps how far from the tap a selected value
                // may be.
                if (d < bestDistance) { bestDistance = d; best = e to index }
            }
        }
        val chosen = best
        val previous = highlighted
        if (chosen == null || (previous != null && previous.x == chosen.first.x && previous.y == chosen.first.y)) {
            highlighted = null
            listener?.onNothingSelected()
        } else {
            highlighted = Highlight(chosen.first.x, chosen.first.y, chosen.second)
            listener?.onValueSelected(chosen.first, highlighted)
        }
        invalidate()
        return true
    }
}
