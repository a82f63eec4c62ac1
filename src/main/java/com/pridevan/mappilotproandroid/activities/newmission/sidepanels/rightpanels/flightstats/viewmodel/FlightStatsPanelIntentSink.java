/*
 * Receives flight-stats panel intents through a single callback that takes a non-null intent.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface FlightStatsPanelIntentSink {
    void onIntent(@NotNull FlightStatsPanelIntent intent);
}
