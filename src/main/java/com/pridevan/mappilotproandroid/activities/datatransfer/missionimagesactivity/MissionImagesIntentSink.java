/*
 * One-method callback that takes a non-null MissionImagesIntent to process.
 */
package com.pridevan.mappilotproandroid.activities.datatransfer.missionimagesactivity;

import org.jetbrains.annotations.NotNull;

public interface MissionImagesIntentSink {
    void onIntent(@NotNull MissionImagesIntent intent);
}
