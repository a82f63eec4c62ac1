/*
 * Pairs label texts with their pixel top offsets, where index i of each list describes the same
 * label.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitpanel.viewmodel

data class PlaneLabelsUIState(
    val labels: List<String> = emptyList(),
    val labelYs: List<Int> = emptyList()
)
