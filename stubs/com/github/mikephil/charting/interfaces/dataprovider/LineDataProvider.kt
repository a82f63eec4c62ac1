// Stand-in for MPAndroidChart's LineDataProvider: the chart as a fill formatter sees it.
package com.github.mikephil.charting.interfaces.dataprovider

import com.github.mikephil.charting.data.LineData

interface LineDataProvider {
    val data: LineData?
}
