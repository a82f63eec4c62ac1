// Stand-in for MPAndroidChart's Description: a text drawn in the chart's lower right corner.
package com.github.mikephil.charting.components

class Description {
    var text = "Description Label"
}
