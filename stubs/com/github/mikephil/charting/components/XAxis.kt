// Stand-in for MPAndroidChart's XAxis: the horizontal axis, drawn above or below the plot.
package com.github.mikephil.charting.components

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP
}
