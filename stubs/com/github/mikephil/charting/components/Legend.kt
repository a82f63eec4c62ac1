// Stand-in for MPAndroidChart's Legend: where the data sets' labels are drawn, and in which colour.
package com.github.mikephil.charting.components

import android.graphics.Color

class Legend {
    enum class LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    enum class LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    var verticalAlignment = LegendVerticalAlignment.BOTTOM
    var horizontalAlignment = LegendHorizontalAlignment.LEFT
    var textColor = Color.BLACK
}
