/*
 * Whole-screen state: an optional big message label and the per-row states.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity

data class MissionLogsUIState(
    val showBigMessageLabel: Boolean = false,
    val bigMessageLabelText: String = "",
    val rowUIStates: List<MissionLogRowUIState> = emptyList()
)
