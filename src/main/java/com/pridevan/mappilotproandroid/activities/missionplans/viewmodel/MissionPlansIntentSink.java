/*
 * One-method callback that takes a non-null MissionPlansIntent to process.
 */
package com.pridevan.mappilotproandroid.activities.missionplans.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface MissionPlansIntentSink {
    void onIntent(@NotNull MissionPlansIntent intent);
}
