/*
 * User actions sent from the mission log list to the intent sink; the index in each action is the
 * row's position in the list.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity

sealed interface MissionLogsIntent {
    data object SyncButtonClicked : MissionLogsIntent
    data class SwitchToggled(val justTurnedOn: Boolean, val index: Int) : MissionLogsIntent
    data class OnDeleteButtonClicked(val index: Int) : MissionLogsIntent
    data class ShareButtonClicked(val index: Int) : MissionLogsIntent
    data class RowViewSelected(val index: Int) : MissionLogsIntent
}
