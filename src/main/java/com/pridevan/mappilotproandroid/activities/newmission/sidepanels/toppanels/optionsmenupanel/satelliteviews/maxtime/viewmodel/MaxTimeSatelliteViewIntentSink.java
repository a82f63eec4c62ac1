/*
 * Declares one callback, onIntent, through which a non-null max-time satellite view intent is
 * handed over.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxtime.viewmodel;

import org.jetbrains.annotations.NotNull;

public interface MaxTimeSatelliteViewIntentSink {
    void onIntent(@NotNull MaxTimeSatelliteViewIntent intent);
}
