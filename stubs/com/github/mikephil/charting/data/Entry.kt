// Stand-in for MPAndroidChart's Entry (not served by a registry): one point of a data set.
package com.github.mikephil.charting.data

open class Entry(var x: Float, var y: Float)
