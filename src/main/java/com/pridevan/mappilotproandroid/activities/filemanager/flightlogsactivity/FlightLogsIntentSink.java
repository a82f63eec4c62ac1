/*
 * One-method callback that takes a non-null FlightLogsIntent to process.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.flightlogsactivity;

import org.jetbrains.annotations.NotNull;

public interface FlightLogsIntentSink {
    void onIntent(@NotNull FlightLogsIntent intent);
}
