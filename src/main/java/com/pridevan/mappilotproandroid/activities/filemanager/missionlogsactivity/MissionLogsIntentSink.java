/*
 * One-method callback that takes a non-null MissionLogsIntent to process.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.missionlogsactivity;

import org.jetbrains.annotations.NotNull;

public interface MissionLogsIntentSink {
    void onIntent(@NotNull MissionLogsIntent intent);
}
