// Stand-in for MPAndroidChart's LineData: the data sets a line chart shows.
package com.github.mikephil.charting.data

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class LineData(val dataSets: List<ILineDataSet>) {
    internal var valueTextSizeDp = 9f

    /** The size in dp of the value drawn beside each point; 0 draws none. */
    fun setValueTextSize(size: Float) { valueTextSizeDp = size }
}
