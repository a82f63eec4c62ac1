// Stand-in for MPAndroidChart's LineDataSet: the entries of one line, its label and its style.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class LineDataSet(entries: List<Entry>, override val label: String) : ILineDataSet {
    /**
     * Entries are sorted by x here, while MPAndroidChart's LineDataSet keeps them in the given
     * order and expects them to be sorted already.
     */
    override val entries: List<Entry> = entries.sortedBy { it.x }
    override var color: Int = Color.rgb(140, 234, 255)
    override var lineWidth: Float = 1f
    override var circleRadius: Float = 4f
    override var circleColors: List<Int> = listOf(Color.rgb(140, 234, 255))
    override var circleHoleColor: Int = Color.WHITE
    override var fillColor: Int = Color.rgb(140, 234, 255)
    override var fillAlpha: Int = 85
    override var fillFormatter: IFillFormatter? = null
    private var drawFilled = false
    private var drawCircles = true

    fun setDrawFilled(enabled: Boolean) { drawFilled = enabled }
    fun setDrawCircles(enabled: Boolean) { drawCircles = enabled }
    fun setCircleColor(color: Int) { circleColors = listOf(color) }
    override fun isDrawFilledEnabled() = drawFilled
    override fun isDrawCirclesEnabled() = drawCircles
}
