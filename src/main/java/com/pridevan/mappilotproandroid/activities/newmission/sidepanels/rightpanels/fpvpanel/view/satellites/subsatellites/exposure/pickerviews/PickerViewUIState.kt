/*
 * Holds what a picker needs to draw: row labels, allowed index range, selected row, and whether it
 * is shown.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews

data class PickerViewUIState(
    val displayedValues : List<String> = emptyList(),
    val minIndex: Int = 0,
    val maxIndex : Int = 0,
    val currentIndex : Int = 0,
    val isOpen : Boolean = false,
)
