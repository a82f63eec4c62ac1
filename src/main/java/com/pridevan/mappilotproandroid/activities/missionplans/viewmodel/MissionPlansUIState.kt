/*
 * Screen state: the selected row index, starting at 0, and the rows to show, empty by default.
 */
package com.pridevan.mappilotproandroid.activities.missionplans.viewmodel

data class MissionPlansUIState(
    val selectedIndex: Int = 0,
    val rowUIs: List<MissionPlanRowUIState> = listOf(),
)
