/*
 * Immutable snapshot of altitude label strings and their integer Y positions, both empty by
 * default.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalpanel.viewmodel

data class VerticalLabelsUIState(
    val altitudeLabels: List<String> = emptyList(),
    val altitudeLabelYs: List<Int> = emptyList(),
)
