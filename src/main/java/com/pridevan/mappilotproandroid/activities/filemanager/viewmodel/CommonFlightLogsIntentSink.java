/*
 * One-method callback that takes a non-null CommonFlightLogsIntent to process.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface CommonFlightLogsIntentSink {
    void onIntent(@NotNull CommonFlightLogsIntent intent);
}
