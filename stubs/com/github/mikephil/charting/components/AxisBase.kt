// Stand-in for MPAndroidChart's AxisBase: the labels, line and grid of one axis.
package com.github.mikephil.charting.components

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter

open class AxisBase {
    var valueFormatter: ValueFormatter = ValueFormatter()
    var textColor = Color.BLACK
    var axisLineWidth = 1f
    internal var gridLineColor = Color.GRAY
    internal var gridLinesShown = true

    fun setGridColor(color: Int) { gridLineColor = color }
    fun setDrawGridLines(enabled: Boolean) { gridLinesShown = enabled }
}
