/*
 * Turns chart axis values into text labels by indexing labelArr, and uses the library's default
 * formatting when no labels are set.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.view

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter

class ChartFormatter(): IndexAxisValueFormatter() {

    var labelArr: List<String>? = null

    override fun getFormattedValue(value: Float): String {
        if (labelArr != null){
            val valueInt = value.toInt()
            // Labels are looked up by the truncated axis value
            if (valueInt >= 0 && valueInt < labelArr!!.size){
                return labelArr!![valueInt]
            }
            // An index outside the list falls through to the raw float text: with three labels,
            // 5.7 truncates to 5 and returns "5.7".
            return value.toString()
        }else{
            return super.getFormattedValue(value)!!
        }
    }
}
