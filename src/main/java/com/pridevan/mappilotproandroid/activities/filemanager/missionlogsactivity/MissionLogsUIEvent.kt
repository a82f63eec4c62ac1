/*
 * One-off UI event asking the screen to start the given Intent.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity

import android.content.Intent

sealed interface MissionLogsUIEvent {
    data class StartActivity(val intent: Intent) : MissionLogsUIEvent
}
