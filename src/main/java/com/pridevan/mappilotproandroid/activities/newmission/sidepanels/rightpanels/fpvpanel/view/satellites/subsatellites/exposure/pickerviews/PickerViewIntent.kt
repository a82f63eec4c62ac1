/*
 * Defines the one user action a picker reports: choosing a new row index.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.subsatellites.exposure.pickerviews

sealed interface PickerViewIntent {
    data class PickedNewRowIndex(val newIndex: Int) : PickerViewIntent
}
