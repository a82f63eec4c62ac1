// Stand-in for MPAndroidChart's IFillFormatter: the y value a filled line is filled down to.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

interface IFillFormatter {
    fun getFillLinePosition(dataSet: ILineDataSet?, dataProvider: LineDataProvider?): Float
}
