// Stand-in for MPAndroidChart's IndexAxisValueFormatter: the label at the value's index, else none.
package com.github.mikephil.charting.formatter

open class IndexAxisValueFormatter(private val values: List<String> = emptyList()) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = values.getOrElse(Math.round(value)) { "" }
}
