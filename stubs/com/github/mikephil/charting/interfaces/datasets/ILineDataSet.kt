// Stand-in for MPAndroidChart's ILineDataSet: what a line chart reads of a data set to draw it.
package com.github.mikephil.charting.interfaces.datasets

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IFillFormatter

interface ILineDataSet {
    val entries: List<Entry>
    val label: String
    val color: Int
    val lineWidth: Float
    val circleRadius: Float
    val circleColors: List<Int>
    val circleHoleColor: Int
    val fillColor: Int
    val fillAlpha: Int
    val fillFormatter: IFillFormatter?
    fun isDrawFilledEnabled(): Boolean
    fun isDrawCirclesEnabled(): Boolean
}
